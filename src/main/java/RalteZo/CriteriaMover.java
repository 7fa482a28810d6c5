package RalteZo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plain stand-in for the optimizer's criteria mover: each AND-ed WHERE criterion that reads the
 * columns of one table only moves into the ON condition of the join of that table (the first
 * join for the FROM table); the other criteria stay in WHERE.
 */
public class CriteriaMover {

    /**
     * Neither argument is kept.
     */
    public CriteriaMover(CriteriaMover parent, QueryBuilder builder) {
    }

    public void moveCriteria(JoinExpression join, List<Exception> errors, TreeNode top) {
        List<JoinClause> joins = join.getFrom().getJoins();
        ConditionNode kept = null;
        // Only top-level AND terms are split; an OR term moves or stays as a whole.
        for (ConditionNode criteria : conjuncts(join.getWhere(), new ArrayList<ConditionNode>())) {
            int target = target(join.getFrom(), criteria);
            if (target < 0) {
                // Kept criteria are joined again with AND in their order; when none are left WHERE
                // becomes null.
                kept = and(kept, criteria);
            } else {
                JoinClause clause = joins.get(target);
                // The clause is replaced by one whose ON is the old condition AND the criterion,
                // so the list must allow set.
                joins.set(target, new JoinClause(clause.table, and(clause.condition, criteria)));
            }
        }
        join.setWhere(kept);
    }

    private static List<ConditionNode> conjuncts(ConditionNode node, List<ConditionNode> out) {
        if (node instanceof LogicalNode && ((LogicalNode) node).getOperator() == LogicalOperator.And) {
            conjuncts(((LogicalNode) node).getLeft(), out);
            conjuncts(((LogicalNode) node).getRight(), out);
        } else if (node != null) {
            out.add(node);
        }
        return out;
    }

    private static ConditionNode and(ConditionNode left, ConditionNode right) {
        return left == null ? right : new LogicalNode(left, LogicalOperator.And, right);
    }

    /** The index of the join the criterion moves into, or -1 when it reads no single table. */
    private static int target(FromClause from, ConditionNode criteria) {
        Set<String> tables = new HashSet<String>();
        // A criterion reading no column or two tables stays in WHERE, for example a.x = b.y.
        if (!tables(criteria, tables) || tables.size() != 1) {
            return -1;
        }
        String table = tables.iterator().next();
        if (table.equalsIgnoreCase(from.getTable().getName())) {
            // The FROM table maps to index 0, the first join, so joins must not be empty then.
            return 0;
        }
        for (int i = 0; i < from.getJoins().size(); i++) {
            // A table that is the FROM table as well as joined is matched as FROM first.
            if (table.equalsIgnoreCase(from.getJoins().get(i).table.getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the tables whose columns the node reads; false for a column without table or a subquery. */
    private static boolean tables(Object node, Set<String> tables) {
        if (node instanceof ColumnNode) {
            String name = ((ColumnNode) node).getName();
            int dot = name.lastIndexOf('.');
            // A name without a qualifier, or starting with '.', cannot be placed.
            if (dot <= 0) {
                return false;
            }
            // Lower-cased so "A.x" and "a.y" count as one table; for "s.t.c" the table is "s.t".
            tables.add(name.substring(0, dot).toLowerCase());
            return true;
        }
        List<Object> children = new ArrayList<Object>();
        if (node instanceof ComparisonNode) {
            children.add(((ComparisonNode) node).getLeft());
            children.add(((ComparisonNode) node).getRight());
        } else if (node instanceof LogicalNode) {
            children.add(((LogicalNode) node).getLeft());
            children.add(((LogicalNode) node).getRight());
        } else if (node instanceof NotNode) {
            children.add(((NotNode) node).getChild());
        } else if (node instanceof FunctionNode) {
            children.addAll(((FunctionNode) node).getArguments());
        } else if (node instanceof ExpressionList) {
            children.addAll(java.util.Arrays.asList(((ExpressionList) node).getItems()));
        }
        for (Object child : children) {
            if (!tables(child, tables)) {
                return false;
            }
        }
        // A subquery is not walked and always stops the move.
        return !(node instanceof SubqueryNode);
    }
}
