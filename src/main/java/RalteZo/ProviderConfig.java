package RalteZo;

/**
 * The provider's configuration of a schema source: its connection, the writer its rows go to,
 * and the table they describe.
 */
public class ProviderConfig extends Config {

    /**
     * Fixed at construction with no setters, so a different connection, writer or table needs a
     * new config.
     */
    private final Connection connection;
    private final SchemaWriter writer;
    private final String table;

    public ProviderConfig(Connection connection, SchemaWriter writer, String table) {
        this.connection = connection;
        this.writer = writer;
        this.table = table;
    }

    public Connection getConnection() {
        return connection;
    }

    public SchemaWriter getWriter() {
        return writer;
    }

    public String getTable() {
        return table;
    }
}
