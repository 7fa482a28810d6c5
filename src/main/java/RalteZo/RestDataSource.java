package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the data sources that describe a table's columns (the registry's SYSTABLECOLUMNS):
 * getColumns configures from the connection and the call's properties, builds the request url,
 * fetches sample rows through the REST data source (SplunkJsonSource) and hands their column types
 * (RowScan) to storeMetadata, then builds the columns and adds each to the result.
 */
public abstract class RestDataSource {

    protected HttpDataSource reader = new SplunkJsonSource();
    protected Connection connection;
    /** The call's properties (tablename, or SID for a job's results) over the connection's settings. */
    protected PropertyMap properties;
    /** The request's settings: the properties, and the post data and CSV options buildUrl sets. */
    protected PropertyMap settings;
    protected String method = "get";
    protected String url;
    protected String baseUrl;
    /** The url the sample rows are read from; with none, no rows are read. */
    protected String sourcePath;
    protected Integer defaultRowScanDepth = 50;
    /** IncludeInternalFields: the internal fields (_raw, _cd, ...) are not dropped from the sample. */
    protected boolean includeInternalFields;
    /** IncludeJobId: the columns end with JobId and a hidden SID. */
    protected boolean includeJobId;
    protected List<Column> columns = new ArrayList<Column>();
    private final List<Column> result = new ArrayList<Column>();

    public List<Column> getColumns(Connection connection, PropertyMap properties) throws QueryException {
        this.connection = connection;
        this.properties = properties.copy();
        // The connection's settings are merged into the call's properties before settings is
        // taken, so buildUrl and the fetch see both.
        PropertyUtil.copyProperties(connection.properties, this.properties, false);
        this.properties.setObject("connection", connection);
        settings = this.properties.copy();
        baseUrl = settings.get("url");
        includeInternalFields = PropertyUtil.toBoolean(settings.get("IncludeInternalFields"), false);
        includeJobId = PropertyUtil.toBoolean(settings.get("IncludeJobId"), false);
        // buildUrl must set url, because sourcePath and fetchAll read it right after.
        buildUrl();
        sourcePath = url;
        // The fetch runs storeMetadata before buildColumns copies the columns into the result.
        retryOnForbidden();
        buildColumns();
        return result;
    }

    public abstract void buildUrl() throws QueryException;

    /** Fetches the sample rows; a request the server forbids (403) may be run again. */
    public void retryOnForbidden() throws QueryException {
        try {
            fetchAll();
        } catch (QueryException e) {
            // Every failure is rethrown; only an error code of 403 marks it retryable.
            throw e.setRetryable("403".equals(Errors.getErrorCode(e)));
        }
    }

    /**
     * Sends the request (url, method and settings) and scans its rows; a failure answered with an
     * HTTP error status has that status as its code.
     */
    public void fetchAll() throws QueryException {
        // url and method are written into settings just before sending, so a url changed after
        // buildUrl is the one used.
        settings.set("url", url);
        settings.set("requesttype", method);
        Metadata metadata = new Metadata();
        try {
            reader.run(settings, new RestRequest(), metadata::scan);
        } catch (DriverException e) {
            // The status is read from the reader's response. A status of 400 or more becomes the
            // exception's code; any other failure is wrapped as a data source error.
            int status = reader.response.getStatusCode();
            throw status >= 400 ? new QueryException(e.getCategory(), status, e.getMessage())
                    : Errors.wrap(e, ErrorCategory.DATA_SOURCE);
        }
        // Reached only when every row was scanned without an exception.
        storeMetadata(metadata);
    }

    public abstract void storeMetadata(Metadata metadata) throws QueryException;

    /** Adds each column built to the result. */
    public void buildColumns() throws QueryException {
        for (Column column : columns) {
            // Each column goes through addColumn, so a subclass can override how columns are
            // added.
            addColumn(column);
        }
    }

    public void addColumn(Column column) throws QueryException {
        result.add(column);
    }
}
