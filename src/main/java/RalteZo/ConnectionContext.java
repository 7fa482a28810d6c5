package RalteZo;

/**
 * The connection an operation pipeline runs on, and the request whose rows it reads.
 */
public class ConnectionContext {

    private final Connection connection;
    private final PropertyMap request;

    public ConnectionContext(Connection connection, PropertyMap request) {
        this.connection = connection;
        this.request = request;
    }

    public Connection getConnection() {
        return connection;
    }

    public PropertyMap getRequest() {
        return request;
    }
}
