package RalteZo;

/**
 * The connection an operation pipeline runs on (with no statement), and the request whose rows it
 * reads.
 */
public class ConnectionContext extends ConnectionInfo {

    private final PropertyMap request;

    public ConnectionContext(Connection connection, PropertyMap request) {
        // No statement, so getQuery returns null for this context.
        super(connection, null);
        this.request = request;
    }

    public PropertyMap getRequest() {
        return request;
    }
}
