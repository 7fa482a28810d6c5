package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the REST statements: configure (after init) takes the connection, the statement and their
 * settings, and execute runs a request through a data source, giving the rows it hands back.
 */
public abstract class BaseRestStatement {

    protected SplunkSettings settings;
    protected HttpDataSource dataSource;
    /** Where the error messages stand in a response body. */
    protected String[] errorPaths;
    protected Connection connection;
    protected QueryContext query;
    /** The connection's settings, which the statement may add to. */
    protected PropertyMap properties;
    /** The settings of the statement's table, such as tablename. */
    protected PropertyMap sourceProperties;
    /** The builder that translates the statement. */
    protected BaseQueryTranslator queryHandler;
    protected TableSettings tableConfig;
    protected String baseUrl;
    protected String tableName;
    protected String requestUrl;
    protected String requestMethod;
    protected RestRequest httpRequest;

    /** Creates the settings and data source the statement sends its requests with. */
    public abstract void init() throws ConnectorException;

    /** Runs init, then takes the connection's settings with those of the statement's table over them. */
    public void configure(ConnectionInfo info) throws ConnectorException {
        init();
        connection = info.getConnection();
        query = info.getQuery();
        properties = connection.properties.copy();
        properties.setObject("connection", connection);
        if (query != null && !query.isEmpty()) {
            TableSettings table = ConfigParser.parse(connection, query.getTableName());
            for (String name : table.getPropertyNames()) {
                properties.set(name, table.getProperty(name));
            }
        }
        sourceProperties = new PropertyMap();
    }

    /** A SELECT runs on any table, a write only on a REST object table (see TablePathMappings). */
    public boolean isSupported(SearchOperation operation) {
        return operation == SearchOperation.SELECT || SearchQueryBuilder.isSupported(query);
    }

    /** Runs the request through the data source with the given settings; the rows it hands back. */
    public PropertyMap[] execute(HttpDataSource source, PropertyMap params, RestRequest request)
            throws ConnectorException {
        List<PropertyMap> rows = new ArrayList<PropertyMap>();
        source.run(params, request, rows::add);
        return rows.toArray(new PropertyMap[0]);
    }
}
