/*
 * Joins two conditions with an operator; getText recurses into each side, so nested nodes print as
 * fully parenthesized SQL text.
 */
package RalteZo;

/**
 * Two conditions joined by AND or OR.
 */
public class LogicalNode extends ConditionNode {

    private final ConditionNode left;
    private final LogicalOperator operator;
    private final ConditionNode right;

    public LogicalNode(ConditionNode left, LogicalOperator operator, ConditionNode right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public ConditionNode getLeft() {
        return left;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    public ConditionNode getRight() {
        return right;
    }

    @Override
    public String getText() {
        // The enum name And is uppercased to AND; the parentheses keep grouping, as in (a AND (b
        // OR c)).
        return "(" + left.getText() + " " + operator.name().toUpperCase() + " " + right.getText() + ")";
    }
}
