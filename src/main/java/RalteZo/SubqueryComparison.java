package RalteZo;

/**
 * A comparison whose right side is a subquery, such as x IN (SELECT ...).
 */
public class SubqueryComparison extends ComparisonNode {

    public SubqueryComparison(Expression left, ComparisonOperator operator, String quantifier, SubqueryNode right) {
        // The subquery is always the right side, which SubQueryWriter checks first.
        super(left, operator, quantifier, right, null);
    }
}
