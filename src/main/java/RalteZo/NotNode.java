/*
 * Negates one condition; getText adds no parentheses of its own, so a LogicalNode child relies on
 * its own.
 */
package RalteZo;

/**
 * A negated condition.
 */
public class NotNode extends ConditionNode {

    private final ConditionNode child;

    public NotNode(ConditionNode child) {
        this.child = child;
    }

    public ConditionNode getChild() {
        return child;
    }

    @Override
    public String getText() {
        return "NOT " + child.getText();
    }
}
