/*
 * Relation walker that handles each FROM clause with a fresh NodeVisitor sharing the error list,
 * and visits only contexts its accepts check passes.
 */
package RalteZo;

import java.util.List;

final class RelationVisitor extends RelationWalker {

	public RelationVisitor(RelationSpec relation, List<Exception> errors, RelationOptions options) {
		super(options, relation, errors);
	}

	@Override
	public void visitNode(QueryContext context, FromClause relation) {
		new NodeVisitor(null, this.errors).visit(context, this.relationSpec, relation);
	}

	@Override
	protected boolean shouldVisit(QueryContext context) {
		return accepts(context);
	}

}
