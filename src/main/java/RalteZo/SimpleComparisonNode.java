package RalteZo;

/**
 * A comparison of a column with a value, as the parser gives for plain filters.
 */
public class SimpleComparisonNode extends ComparisonNode {

    public SimpleComparisonNode(Expression left, ComparisonOperator operator, Expression right) {
        // The second and fourth ComparisonNode arguments are always null here.
        super(left, operator, null, right, null);
    }
}
