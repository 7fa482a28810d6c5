package RalteZo;

import java.util.Hashtable;

/**
 * Base of the schema readers that gather their rows from REST requests: execute runs a request
 * through a data source and hands each row of the response to readRow; writeAll then writes the
 * rows gathered, and initialize runs the whole read for the provider.
 */
public abstract class SchemaReader extends SchemaBase implements SchemaSource {

    /** The request settings: the connection's, with those each read sets (user, authscheme, requesttype...). */
    protected PropertyMap properties;
    protected HttpDataSource source;
    /** The server's base URL (the URL setting), ending in "/". */
    protected String baseUrl;
    protected int pageSize;
    protected String method;
    /** Saved-search settings by the content fields of the saved search that hold them. */
    protected Hashtable<String, String> columnMap = new Hashtable<String, String>();

    public SchemaReader() {
        // The keys match the parameter names SearchRequest.prepare sets.
        columnMap.put("search", "qualifiedSearch");
        columnMap.put("earliest_time", "dispatch.earliest_time");
        columnMap.put("latest_time", "dispatch.latest_time");
    }

    public abstract void readRow(PropertyMap record) throws RecordException;

    public abstract void readAll() throws RecordException;

    public abstract void writeAll() throws RecordException;

    public abstract void close() throws RecordException;

    /** Takes the connection's settings, base URL and page size (PageSize, 100 when not set). */
    @Override
    public void configure(ProviderConfig config) throws SchemaException {
        super.configure(config);
        properties = connection.properties.copy();
        baseUrl = url;
        pageSize = PropertyUtil.toInt(connection.getProperty("PageSize"), 100);
    }

    /** Reads all rows and writes them to the provider's writer. */
    @Override
    public void initialize(ProviderConfig config) throws SchemaException {
        // configure runs first, because readAll relies on the settings, URL and page size it
        // takes.
        configure(config);
        try {
            readAll();
            writeAll();
        } finally {
            close();
        }
    }

    /**
     * Sends the request through the source with the settings, its result path as their
     * repeatelementxpath, and hands each row to the handler.
     */
    protected void execute(HttpDataSource source, PropertyMap properties, SchemaReader handler, RestRequest request)
            throws RecordException {
        // Only the first repeat element is used; with none, a repeatelementxpath set earlier on
        // the same map stays.
        if (!request.getRepeatElements().isEmpty()) {
            properties.set("repeatelementxpath", request.getRepeatElements().get(0));
        }
        // Each row goes to the handler's readRow, and the handler need not be this reader.
        source.run(properties, request, handler::readRow);
    }
}
