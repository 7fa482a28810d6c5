package RalteZo;

import java.util.List;

/**
 * Walks the relations of a query: it decides whether a query reads relations, then visits its
 * FROM clause, adding problems to the error list.
 */
public abstract class RelationWalker {

    protected final RelationOptions options;
    protected final RelationSpec relationSpec;
    /**
     * This list belongs to the caller; problems are added to it rather than thrown.
     */
    protected final List<Exception> errors;

    protected RelationWalker(RelationOptions options, RelationSpec relationSpec, List<Exception> errors) {
        this.options = options;
        this.relationSpec = relationSpec;
        this.errors = errors;
    }

    public abstract void visitNode(QueryContext context, FromClause relation);

    protected abstract boolean shouldVisit(QueryContext context);

    /** A SELECT reads the relations of its FROM clause. */
    protected boolean accepts(QueryContext context) {
        // Only a SelectQuery or a subclass of it is accepted; every other kind of query returns
        // false.
        return context instanceof SelectQuery;
    }
}
