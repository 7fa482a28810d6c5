package RalteZo;

import java.util.List;

/**
 * An operation rule of a given type on the nodes of a query plan: it decides whether a node is its
 * kind, then changes it, adding problems to the error list.
 */
public abstract class OperationRule {

    protected final OperationType type;
    protected final QueryNode settings;
    protected final List<Exception> errors;

    protected OperationRule(OperationType type, QueryNode settings, List<Exception> errors) {
        this.type = type;
        this.settings = settings;
        this.errors = errors;
    }

    public abstract void applyTo(TreeNode node, RuleContext context);

    protected abstract boolean matches(TreeNode node);

    /** The operation rules work on the table nodes of a plan. */
    protected boolean isApplicable(TreeNode node) {
        return node instanceof TableNode;
    }
}
