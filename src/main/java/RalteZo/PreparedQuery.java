package RalteZo;

/**
 * A prepared statement of a query, which the engine executes into a cursor.
 */
public interface PreparedQuery {

    Cursor execute(Object[] parameters) throws Exception;

    /** Drops the results of the last execution. */
    void clearResults() throws Exception;
}
