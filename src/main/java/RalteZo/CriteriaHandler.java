package RalteZo;

import java.util.List;

/**
 * A handler of a given type for the WHERE criteria of a query: it decides whether the criteria are
 * its kind, then hands them to a visitor, adding problems to the error list.
 */
public abstract class CriteriaHandler {

    protected final HandlerType type;
    protected final QueryEnvironment environment;
    /**
     * Shared with the caller; problems are added here instead of thrown.
     */
    protected final List<Exception> errors;

    protected CriteriaHandler(HandlerType type, QueryEnvironment environment, List<Exception> errors) {
        this.type = type;
        this.environment = environment;
        this.errors = errors;
    }

    public abstract void visit(QueryContext qm, QueryVisitor visitor);

    protected abstract boolean accepts(QueryContext qm);

    /** A SELECT whose WHERE criteria compare with a subquery. */
    protected boolean isSupported(QueryContext qm) {
        // True only for a SELECT with at least one subquery comparison in WHERE; a fresh list
        // collects them.
        return qm instanceof SelectQuery && !SubQueryWriter.subQueryCriteria(qm.getWhere(), new java.util.ArrayList<ComparisonNode>()).isEmpty();
    }
}
