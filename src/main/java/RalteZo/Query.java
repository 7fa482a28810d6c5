package RalteZo;

import java.util.List;

/**
 * A query of several statements, run one after the other with the same parameters.
 */
public class Query {

    private final List<PreparedQuery> statements;
    private final Object[] parameters;
    private int current;
    private boolean done;

    public Query(List<PreparedQuery> statements, Object[] parameters) {
        this.statements = statements;
        this.parameters = parameters;
    }

    /** The current statement, or null when there is none. */
    public PreparedQuery getStatement() {
        // Null from the start when the list is empty; otherwise index 0 first.
        return current < statements.size() ? statements.get(current) : null;
    }

    /** Moves on to the next statement; false when the current one is the last. */
    public boolean hasNextStatement() {
        // Checked before the increment, so current stays on the last statement and getStatement
        // keeps returning it.
        if (current + 1 >= statements.size()) {
            return false;
        }
        current++;
        return true;
    }

    public Object[] getParameters() {
        return parameters;
    }

    public boolean isDone() {
        return done;
    }

    public void close() {
        done = true;
    }
}
