package RalteZo;

import java.util.List;

/**
 * Plain stand-in for the engine's relation visitor: it hands each relation of a FROM clause, the
 * table and then each joined table, to the relation spec.
 */
public class NodeVisitor {

    public NodeVisitor(NodeVisitor parent, List<Exception> errors) {
    }

    public void visit(QueryContext context, RelationSpec spec, FromClause relation) {
        // The table is visited first, then the joined tables in list order.
        spec.visit(context, relation.getTable());
        for (JoinClause join : relation.getJoins()) {
            spec.visit(context, join.table);
        }
    }
}
