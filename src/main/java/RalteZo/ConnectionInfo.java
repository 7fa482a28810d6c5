package RalteZo;

/**
 * What a REST statement is configured with: the connection and the statement it runs (null for a
 * procedure call).
 */
public class ConnectionInfo {

    private final Connection connection;
    /**
     * Null when a procedure is called instead of a statement run; callers of getQuery must allow
     * for it.
     */
    private final QueryContext query;

    public ConnectionInfo(Connection connection, QueryContext query) {
        this.connection = connection;
        this.query = query;
    }

    public Connection getConnection() {
        return connection;
    }

    public QueryContext getQuery() {
        return query;
    }
}
