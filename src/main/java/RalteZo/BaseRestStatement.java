package RalteZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /** The data source of a procedure's request, and the URL it goes to. */
    protected HttpDataSource source;
    protected String url;
    /** A procedure call's values: its inputs and script settings, and the outputs its response maps in. */
    protected PropertyMap params;
    /** The response value each output of params is mapped from, by output name. */
    private final Hashtable<String, String> mappings = new Hashtable<String, String>();

    /** Creates the settings and data source the statement sends its requests with. */
    public abstract void init() throws ConnectorException;

    /** Runs init, then takes the connection's settings with those of the statement's table over them. */
    public void configure(ConnectionInfo info) throws ConnectorException {
        // init runs first so the settings and data source exist before anything below uses them.
        init();
        connection = info.getConnection();
        query = info.getQuery();
        properties = connection.properties.copy();
        // Placed in the properties so that readers of the settings can reach the connection.
        properties.setObject("connection", connection);
        // With no query, or an empty one, only the connection's settings apply.
        if (query != null && !query.isEmpty()) {
            TableSettings table = ConfigParser.parse(connection, query.getTableName());
            for (String name : table.getPropertyNames()) {
                properties.set(name, table.getProperty(name));
            }
        }
        // Starts empty on every configure.
        sourceProperties = new PropertyMap();
    }

    /** Configures for a procedure call, whose values become the params. */
    public void configure(CommandContext context) throws ConnectorException {
        // The procedure context is configured as a plain connection first; params come from its
        // values after.
        configure((ConnectionInfo) context);
        params = context.values;
    }

    /** Runs the request the params describe, with the connection's settings where they have none; the rows. */
    public PropertyMap[] fetchRows(HttpDataSource source, PropertyMap params, RestRequest settings) throws DriverException {
        // The connection settings are added to request, not to params.
        PropertyMap request = params.copy();
        PropertyUtil.copyProperties(properties, request, false);
        return execute(source, request, settings);
    }

    /** Runs the request; for each response row the mapped outputs are set in the params, then the listener (if any) gets it. */
    public void fetch(HttpDataSource source, PropertyMap params, ResponseListener listener, RestRequest settings)
            throws DriverException {
        for (PropertyMap row : fetchRows(source, params, settings)) {
            for (Map.Entry<String, String> mapping : mappings.entrySet()) {
                // Outputs are set before the listener runs, so it sees this row's values. Each row
                // overwrites the same names, so params end with the last row's values.
                params.set(mapping.getKey(), row.get(mapping.getValue()));
            }
            if (listener != null) {
                listener.onRow(row);
            }
        }
    }

    /**
     * Maps the response value at the path, such as /feed/entry/content/s:dict/s:key[@name=homePath],
     * to the output name in the params: the row value named by the last step's name attribute, or
     * else by that step's name.
     */
    public void addMapping(PropertyMap params, String name, String path) {
        // The step is the text after the last '/'; a path ending in '/' gives an empty step.
        String step = path.substring(path.lastIndexOf('/') + 1);
        // The name may be quoted or not: [@name=x], [@name='x'] and [@name="x"] all give x.
        Matcher attribute = Pattern.compile("\\[@name=['\"]?([^'\"\\]]+)").matcher(step);
        // Without a name attribute, everything up to the last ':' is dropped: "s:dict/s:name" maps
        // "name". A later mapping for the same output replaces the earlier one.
        mappings.put(name, attribute.find() ? attribute.group(1) : step.replaceFirst(".*:", ""));
    }

    /** A SELECT runs on any table, a write only on a REST object table (see TablePathMappings). */
    public boolean isSupported(SearchOperation operation) {
        return operation == SearchOperation.SELECT || SearchQueryBuilder.isSupported(query);
    }

    /** Runs the request through the data source with the given settings; the rows it hands back. */
    public PropertyMap[] execute(HttpDataSource source, PropertyMap params, RestRequest request)
            throws ConnectorException {
        List<PropertyMap> rows = new ArrayList<PropertyMap>();
        // Rows are collected in the order the source hands them out.
        source.run(params, request, rows::add);
        return rows.toArray(new PropertyMap[0]);
    }
}
