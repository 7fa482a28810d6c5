package RalteZo;

/**
 * Base of the engine's search transforms: the settings, connection, statement, request and page
 * size a transform runs with, taken from the execution context, and the rows it hands to the
 * context's result.
 */
public abstract class SearchTransformBase implements RowHandler {
    protected PropertyMap settings;
    protected String targetTable;
    protected TransformStatement statement;
    protected Connection session;
    protected SearchRequest request;
    protected RequestOptions options;
    protected int pageSize;
    protected String baseUrl;
    protected PropertyMap metadata;
    private ExecutionContext context;

    /**
     * Reads the context's connection and statement: the settings are the connection's with the
     * table's over them; baseurl and PageSize (default 100) come from them.
     */
    protected void configure(ExecutionContext context) throws EngineException {
        this.context = context;
        session = (Connection) context.getObject("connection");
        statement = (TransformStatement) context.getObject("statement");
        settings = new PropertyMap();
        // The connection's settings go in first so that the table's, copied next, override them.
        PropertyUtil.copyProperties(session.properties, settings, true);
        // A null statement is allowed here, but a null connection is not.
        TableNode table = statement == null ? null : statement.getTable();
        if (table != null) {
            for (String name : table.getSettings().getPropertyNames()) {
                settings.set(name, table.getSettings().getProperty(name));
            }
        }
        // Without a table, the target name comes from the context's "table" value.
        targetTable = table == null ? context.get("table") : table.getName();
        baseUrl = settings.get("url");
        // This overwrites any baseurl a table set, so baseurl always equals url after configure.
        settings.set("baseurl", baseUrl);
        // PageSize is read after the merge, so a table's PageSize wins over the connection's.
        pageSize = PropertyUtil.toInt(settings.get("PageSize"), 100);
        options = new RequestOptions();
        request = new SearchRequest(settings, context);
        metadata = new PropertyMap();
        metadata.set("table", targetTable);
    }

    /** Adds the row to the context's result. */
    @Override
    public void handleResult(PropertyMap row) throws DriverException {
        // configure must have run first; before that the context is null.
        context.getResult().getRows().add(row);
    }
}
