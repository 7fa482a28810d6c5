package RalteZo;

import java.util.List;

/**
 * Plain stand-in for the engine's subquery writer: it writes each WHERE criterion of a SELECT that
 * compares with a subquery to the visitor, with that subquery.
 */
public class SubQueryWriter {

    public SubQueryWriter(HandlerType type, SubQueryWriter parent, List<Exception> errors) {
    }

    public void write(SelectQuery select, QueryEnvironment environment, QueryVisitor visitor) {
        // Criteria are visited in the left-to-right order of the WHERE tree.
        for (ComparisonNode criteria : subQueryCriteria(select.getWhere(), new java.util.ArrayList<ComparisonNode>())) {
            // When both sides are subqueries, only the right one is visited.
            SubqueryNode sub = (SubqueryNode) (criteria.getRight() instanceof SubqueryNode ? criteria.getRight() : criteria.getLeft());
            visitor.visitCriteria(criteria, sub.query);
        }
    }

    /** Adds the comparisons under the condition that have a subquery on one side. */
    static List<ComparisonNode> subQueryCriteria(ConditionNode node, List<ComparisonNode> out) {
        // Only AND/OR and NOT nodes are descended, so a subquery's own WHERE is not searched. A
        // null WHERE gives an empty list.
        if (node instanceof LogicalNode) {
            subQueryCriteria(((LogicalNode) node).getLeft(), out);
            subQueryCriteria(((LogicalNode) node).getRight(), out);
        } else if (node instanceof NotNode) {
            subQueryCriteria(((NotNode) node).getChild(), out);
        } else if (node instanceof ComparisonNode
                && (((ComparisonNode) node).getLeft() instanceof SubqueryNode || ((ComparisonNode) node).getRight() instanceof SubqueryNode)) {
            out.add((ComparisonNode) node);
        }
        return out;
    }
}
