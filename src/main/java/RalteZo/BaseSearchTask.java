package RalteZo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Base of the engine's search tasks (the registry's SELECT). Each run reads one page for the
 * execution context: configure takes the connection, the query ("query"), its statement and table
 * settings, prepareRequest builds the request, execute sends it through the REST data source
 * (SplunkJsonSource) and hands the rows to processResults, or runParser hands each JSON record to
 * processRecord. A handler the task sets on the context reads the pages instead (a job for the
 * context's search, which the task sets); a later page of rows already read goes on through
 * processResults.
 */
public abstract class BaseSearchTask {

    protected ExecutionContext context;
    protected Connection connection;
    protected QueryContext query;
    protected SearchQueryBuilder queryBuilder;
    protected DataModelDef dataModel;
    protected HttpDataSource parser;
    /** The settings of the request the parser sends: the context's, and those the task adds. */
    protected PropertyMap options;
    /** Output field to the JSON path whose content it takes, for each record. */
    protected PropertyMap outputMappings;
    protected Map<String, String> recordFields;
    protected ReadResult resultReader;
    /** The search the request sends. */
    protected TextBuffer searchQuery;
    /** JSON paging of a REST object table; off for a search table or a job given by SID. */
    protected boolean jsonMode = true;
    protected String url;
    protected String baseUrl;
    protected String tableName;
    protected String httpMethod;
    protected String repeatElementXPath;
    protected int pageSize;
    private final Map<String, String> fields = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public void run(ExecutionContext context) throws ProcessingException {
        // A first run configures and pages. With JSON paging off and a page already read, only the
        // read rows are processed again.
        if (context.getHandler() == null && (jsonMode || resultReader == null)) {
            configure(context);
            prepareRequest();
            // The search text comes from the builder's "search" command and is put on the context
            // before any request.
            searchQuery.set((String) queryBuilder.getCommandMap().get("search"));
            context.set("search", searchQuery.getText());
            // The filter is set before the first execute, so every committed row passes the WHERE.
            applyFilter();
            // do-while: at least one request is sent even when no further page exists.
            do {
                execute();
            } while (hasMorePages());
        } else if (context.getHandler() == null) {
            processResults();
        }
        // Checked again rather than reused from the first test, because configure through execute
        // may set the handler.
        if (context.getHandler() != null) {
            context.getHandler().transform(context);
        }
    }

    /**
     * Configures the query's SearchStatement, whose query builder the task uses, and takes the
     * connection's settings and then the table's into the context.
     */
    public void configure(ExecutionContext context) throws ProcessingException {
        this.context = context;
        connection = (Connection) context.getObject("connection");
        query = (QueryContext) context.getObject("query");
        tableName = query.getTableName();
        SearchStatement statement = new SearchStatement();
        statement.configure(new ConnectionInfo(connection, query));
        queryBuilder = statement.request;
        dataModel = ConfigParser.parse(connection, null, null, tableName, true, true);
        // Connection settings go in first, so the table settings set after them win on shared
        // names.
        PropertyUtil.copyProperties(connection.properties, context, false);
        for (String name : statement.tableConfig.getPropertyNames()) {
            context.set(name, statement.tableConfig.getProperty(name));
        }
        baseUrl = context.get("url");
        // Falls back to 100 when PageSize gives none.
        pageSize = PropertyUtil.toInt(context.get("PageSize"), 100);
        // Once off, JSON paging stays off; it stays on only for a pass-through builder.
        jsonMode = jsonMode && queryBuilder.getPassThrough();
        parser = new SplunkJsonSource();
        // Taken after all settings are in the context, so the request carries them.
        options = context.copy();
        outputMappings = new PropertyMap();
        // Each configure restarts with GET; prepareRequest may change it.
        httpMethod = "get";
        searchQuery = new TextBuffer();
    }

    public abstract void prepareRequest() throws ProcessingException;

    /** Sends the request; its rows go to processResults. */
    public void execute() throws ProcessingException {
        // Each page replaces the reader, so processResults sees only the latest page.
        resultReader = new ReadResult(send(parser, options));
        processResults();
    }

    public abstract void processRecord(Record record) throws ProcessingException;

    public abstract void processResults() throws ProcessingException;

    /** Whether the task reads another page itself before the run ends. */
    public abstract boolean hasMorePages() throws ProcessingException;

    /** Has the context commit only the rows that meet the query's WHERE. */
    protected void applyFilter() {
        ConditionNode where = query.getWhere();
        // With no WHERE, meets(null) is true, so every row is kept.
        context.setFilter(record -> meets(where, record));
    }

    /** Has the parser read its JSON rows at the repeat path. */
    protected void initJsonParser() {
        // The key is lowercase "repeatelementxpath".
        options.set("repeatelementxpath", repeatElementXPath);
    }

    /**
     * Sends the request; each record gets the JSON text at each output mapping's path (taken under
     * its own item of the repeat path), becomes the context's current record and goes to the
     * handler's processRecord.
     */
    protected void runParser(HttpDataSource parser, PropertyMap options, BaseSearchTask handler, PropertyMap mappings)
            throws ProcessingException {
        List<Record> records = send(parser, options);
        // With no mappings, the body is never parsed as a tree.
        if (!mappings.keys().isEmpty()) {
            String body = new String(parser.response.getBody(), StandardCharsets.UTF_8);
            Vector<TreeNode> tree = new JsonTreeParser().parse("/json", "json", body, true);
            for (int i = 0; i < records.size(); i++) {
                for (String name : mappings.keys()) {
                    // Record i is matched to array item i, so records must come in array order.
                    // For example, with repeat path /json/results and i = 2, the mapping
                    // /json/results/raw becomes /json/results/[2]/raw.
                    String item = repeatElementXPath + "/[" + i + "]";
                    String path = mappings.get(name).replaceFirst(Pattern.quote(repeatElementXPath), item);
                    TreeNode node = JsonTreeWriter.select(tree, path);
                    // A path with no node leaves the record's field unset.
                    if (node != null) {
                        records.get(i).set(name, JsonTreeWriter.toJson(new Vector<TreeNode>(List.of(node)), false));
                    }
                }
            }
        }
        for (Record record : records) {
            // The record is made current before processRecord, so the handler can read it from the
            // context.
            context.setCurrentRecord(record);
            handler.processRecord(record);
        }
    }

    /** Sends the request that url, httpMethod and the options describe. */
    private List<Record> send(HttpDataSource parser, PropertyMap options) {
        // Each send overwrites url and requesttype from the task's current fields.
        options.set("url", url);
        options.set("requesttype", httpMethod);
        List<Record> records = new ArrayList<Record>();
        // Every record gets the same case-insensitive fields map.
        parser.run(options, new RestRequest(), row -> records.add(new Record(row, fields)));
        return records;
    }

    /**
     * Whether the row meets the condition: AND, OR, NOT and comparisons of a column with literals,
     * as numbers when both sides read as numbers, else as text ignoring case; other conditions are
     * left to the engine.
     */
    static boolean meets(QueryNode node, PropertyMap row) {
        if (node instanceof LogicalNode) {
            LogicalNode logical = (LogicalNode) node;
            // The right side is evaluated only when the left side does not already decide.
            boolean left = meets(logical.getLeft(), row);
            return logical.getOperator() == LogicalOperator.And ? left && meets(logical.getRight(), row)
                    : left || meets(logical.getRight(), row);
        }
        if (node instanceof NotNode) {
            return !meets(((NotNode) node).getChild(), row);
        }
        if (!(node instanceof ComparisonNode) || !(((ComparisonNode) node).getLeft() instanceof ColumnNode)) {
            return true;
        }
        ComparisonNode compare = (ComparisonNode) node;
        // A column missing from the row reads as null.
        String value = row.get(((ColumnNode) compare.getLeft()).getName());
        Expression right = compare.getRight();
        switch (compare.getOperator()) {
            // IS and IS NOT test only for null; the right side is not read.
            case IS: return value == null;
            case IS_NOT: return value != null;
            case IN:
                for (Expression item : ((ExpressionList) right).getItems()) {
                    // A null value never matches IN.
                    if (value != null && compare(value, ((Literal) item).getValue()) == 0) {
                        return true;
                    }
                }
                return false;
            case LIKE:
                StringBuilder regex = new StringBuilder();
                for (char c : ((Literal) right).getValue().toCharArray()) {
                    // % matches any run and _ matches one character; other characters match
                    // literally. For example, 'er%' matches "Error".
                    regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
                }
                // DOTALL lets % and _ match line breaks.
                Pattern like = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                return value != null && like.matcher(value).matches();
            default:
                break;
        }
        // A comparison with a non-literal right side fails here instead of being left to the
        // engine.
        if (value == null || !(right instanceof Literal)) {
            return false;
        }
        int order = compare(value, ((Literal) right).getValue());
        switch (compare.getOperator()) {
            case EQUAL: return order == 0;
            case NOT_EQUAL: return order != 0;
            case SMALLER: return order < 0;
            case SMALLER_EQUAL: return order <= 0;
            case BIGGER: return order > 0;
            // BIGGER_EQUAL, and any operator not listed, is treated as >=.
            default: return order >= 0;
        }
    }

    private static int compare(String a, String b) {
        try {
            // Numeric when both sides parse: "10" against "9" gives 1, where text order would give
            // -1.
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    /** The records execute read, handed out one at a time through rows. */
    protected static class ReadResult {
        public final Rows rows;

        ReadResult(List<Record> records) {
            rows = new Rows(records);
        }
    }

    /** Hands out records in order; writeTo commits the last one handed out to the context. */
    protected static class Rows {
        private final List<Record> records;
        /**
         * -1 until the first next, so writeTo needs next to be called first.
         */
        private int index = -1;

        Rows(List<Record> records) {
            this.records = records;
        }

        public boolean hasNext() {
            return index + 1 < records.size();
        }

        public Record next() {
            // Calling this past the last record throws, so check hasNext first.
            return records.get(++index);
        }

        public void writeTo(ExecutionContext context) {
            context.setCurrentRecord(records.get(index));
            context.commitRow();
        }
    }
}
