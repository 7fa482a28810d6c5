package RalteZo;

import java.util.List;

/**
 * An optimizer rule of a given type: it decides whether a query is its kind, then rewrites it,
 * adding problems to the error list.
 */
public abstract class OptimizerRule {

    protected final RuleType type;
    protected final QueryBuilder builder;
    protected final List<Exception> errors;

    protected OptimizerRule(RuleType type, QueryBuilder builder, List<Exception> errors) {
        this.type = type;
        this.builder = builder;
        this.errors = errors;
    }

    public abstract void applyRule(QueryContext qc, TreeNode top);

    protected abstract boolean matchesRule(QueryContext qc);

    /** A join rule applies to a query whose FROM clause joins tables. */
    protected boolean isApplicable(QueryContext qc) {
        return qc instanceof JoinExpression && !((JoinExpression) qc).getFrom().getJoins().isEmpty();
    }
}
