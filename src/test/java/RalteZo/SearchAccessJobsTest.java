/*
 * Runs SearchStatement helpers, payload building, paged SELECTs through SearchJobResultsTask and
 * column discovery through CsvJobResultsSource against a local server from SplunkStandIn. start
 * loads one data model, four shop events and a saved search with a $status$ parameter; the
 * server's log and jobs list grow across tests and are read for assertions. connection() builds a
 * fresh connection with two scripts on each call: an index table and the saved search, where
 * status is a search parameter mirrored into rows.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SearchStatement, SearchJobResultsTask and CsvJobResultsSource against the Splunk stand-in (jobs S1, S2, S3, S6). */
class SearchAccessJobsTest {

    /**
     * Shared by all tests; its request log and job list are inspected after calls.
     */
    static SplunkStandIn splunk;
    static final String MODEL = "/servicesNS/nobody/search/datamodel/model/Web";

    @BeforeAll
    static void start() throws Exception {
        splunk = SplunkStandIn.start(0);
        // Of the four events, host a has three (two with status 500) and host b one (status 500),
        // which gives the expected counts later.
        splunk.load("datamodel Web {\"modelName\":\"Web\",\"displayName\":\"Web\",\"description\":\"\",\"objectSummary\":{},"
                + "\"objects\":[{\"objectName\":\"Hits\",\"comment\":\"\"},{\"objectName\":\"Errors\",\"comment\":\"\"}]}\n"
                + "event index=shop _time=2024-02-01T10:00:00 host=a status=500\nevent index=shop _time=2024-02-01T10:01:00 host=b status=500\n"
                + "event index=shop _time=2024-02-01T10:02:00 host=a status=500\nevent index=shop _time=2024-02-01T10:03:00 host=a status=200\n"
                + "savedsearch name=ShopErrors search=\"search index=shop status=$status$ | stats count by host\"");
    }

    @AfterAll
    static void stop() {
        splunk.stop();
    }

    static Connection connection() {
        PropertyMap settings = new PropertyMap();
        settings.set("url", splunk.baseUrl());
        settings.set("user", "admin");
        settings.set("password", "changeme");
        Connection connection = new Connection(settings);
        connection.addScript("shop.rsd", "<rsb:script xmlns:rsb=\"urn:rsb\"><rsb:info title=\"shop\"><attr name=\"host\" xs:type=\"string\"/>"
                + "<attr name=\"status\" xs:type=\"integer\" other:mirror=\"true\"/><attr name=\"_time\" xs:type=\"datetime\"/></rsb:info>"
                + "<rsb:set attr=\"search\" value=\"search index=shop |\"/><rsb:set attr=\"OTHER:TABLEPATH\" value=\"services/search/jobs\"/>"
                + "<rsb:set attr=\"isIndex\" value=\"true\"/></rsb:script>");
        connection.addScript("ShopErrors.rsd", "<rsb:script xmlns:rsb=\"urn:rsb\"><rsb:info title=\"ShopErrors\"><attr name=\"host\" xs:type=\"string\"/>"
                + "<attr name=\"count\" xs:type=\"integer\"/><attr name=\"status\" xs:type=\"string\" other:issearchparam=\"true\" other:mirror=\"true\"/></rsb:info>"
                + "<rsb:set attr=\"search\" value=\"search index=shop status=$status$ | stats count by host\"/><rsb:set attr=\"other:savedsearch\" value=\"true\"/>"
                + "<rsb:set attr=\"OTHER:TABLEPATH\" value=\"services/search/jobs\"/></rsb:script>");
        return connection;
    }

    static ConditionNode eq(String column, String value) {
        return new SimpleComparisonNode(new ColumnNode(column, null, null), ComparisonOperator.EQUAL, new Literal(LiteralType.STRING, value));
    }

    static NodeList<FieldNode> set(String... pairs) {
        NodeList<FieldNode> list = new NodeList<FieldNode>();
        // Reads the values two at a time as column name and value; an odd count would index past
        // the end.
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new ColumnNode(pairs[i], null, new Literal(LiteralType.STRING, pairs[i + 1])));
        }
        return list;
    }

    @Test
    void normalizeSearchDropsMacroValues() {
        // Terms holding a $...$ value are dropped, together with their field name.
        assertEquals("search index=main status=200 | stats count by host",
                SearchStatement.normalizeSearch("search index=main host=$h$ status=200 | stats count by host"));
        // "error" holds "or" but is no operator
        assertEquals("search error | head 5", SearchStatement.normalizeSearch("search error host=$h$ | head 5"));
        // When removing the macro term leaves no valid search, the call fails and names the
        // original text.
        ConnectorException ex = assertThrows(ConnectorException.class, () -> SearchStatement.normalizeSearch("host=$h$"));
        assertEquals("Possible malformed search query: host=$h$", ex.getMessage());

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("search", "search index=main sourcetype=$st$ | head 2");
        params.put("count", "10");
        // The search value is normalized, then form-encoded (space as +, = as %3D, | as %7C), and
        // the normalized text is written back into the map.
        assertEquals("count=10&search=search+index%3Dmain+%7C+head+2", SearchStatement.buildQueryString(params));
        assertEquals("search index=main | head 2", params.get("search"));
    }

    /** Builds the statement's REST path as a write does, then the data model it posts. */
    static String payload(QueryContext query, SearchOperation op) {
        // The operation must be set before configure, and buildSearch must run before
        // buildPayload, which receives its path.
        query.setOperation(op);
        SearchStatement statement = new SearchStatement();
        statement.configure(new ConnectionInfo(connection(), query));
        return statement.buildPayload(statement.request.buildSearch());
    }

    @Test
    void buildPayloadRewritesTheObjectList() {
        ConditionNode errors = new LogicalNode(eq("ObjectName", "Errors"), LogicalOperator.And, eq("DatamodelId", MODEL));
        // UPDATE sets the comment of the object named in the WHERE and keeps the rest of the
        // object list.
        assertTrue(payload(new QueryContext("Datasets", set("Comment", "5xx"), errors), SearchOperation.UPDATE)
                .endsWith("\"objects\":[{\"objectName\":\"Hits\",\"comment\":\"\"},{\"objectName\":\"Errors\",\"comment\":\"5xx\"}]}"));
        // INSERT appends a new object with its parent after the existing ones.
        assertTrue(payload(new QueryContext("Datasets", set("ObjectName", "Slow", "DatamodelId", MODEL, "ParentName", "BaseEvent"), null), SearchOperation.INSERT)
                .endsWith("{\"objectName\":\"Errors\",\"comment\":\"\"},{\"objectName\":\"Slow\",\"parentName\":\"BaseEvent\"}]}"));
        // DELETE removes the matched object from the list.
        assertTrue(payload(new QueryContext("Datasets", set(), errors), SearchOperation.DELETE)
                .endsWith("\"objects\":[{\"objectName\":\"Hits\",\"comment\":\"\"}]}"));

        ConnectorException ex = assertThrows(ConnectorException.class, () -> payload(new QueryContext("Datasets", set("Comment", "x"),
                new LogicalNode(eq("ObjectName", "None"), LogicalOperator.And, eq("DatamodelId", MODEL))), SearchOperation.UPDATE));
        assertEquals("Id 'None' does not exist in Datasets", ex.getMessage());
        ex = assertThrows(ConnectorException.class, () -> payload(new QueryContext("shop", set("host", "x"), null), SearchOperation.INSERT));
        assertEquals("'INSERT' statement is not supported.", ex.getMessage());
    }

    /** Runs a search job in the stand-in; its sid. */
    static String job() {
        // Each call creates one more job on the server's v2 jobs path.
        Hashtable<String, String> search = new Hashtable<String, String>();
        search.put("search", "search index=shop | stats count by host");
        PropertyMap settings = new PropertyMap();
        settings.set("baseurl", splunk.baseUrl());
        settings.set("OTHER:TABLEPATH", "services/search/v2/jobs");
        return JobResultsFetcher.create(connection(), settings, new RequestOptions(), search).getJobId();
    }

    static SelectQuery select(String table, ConditionNode where, FieldNode... columns) {
        NodeList<FieldNode> list = new NodeList<FieldNode>();
        list.addAll(java.util.List.of(columns));
        return new SelectQuery(new FromClause(new TableReference(table)), list, where);
    }

    /** Runs the SELECT task once a page, as the engine does, while the page provider offers a next page. */
    static ExecutionContext run(SelectQuery query, String pageSize, String sid, String... flags) {
        ExecutionContext context = new ExecutionContext();
        Connection connection = connection();
        // PageSize sets how many rows one run returns; "1" forces several pages.
        connection.setProperty("PageSize", pageSize);
        for (String flag : flags) {
            connection.setProperty(flag, "true");
        }
        context.setObject("connection", connection);
        context.setObject("query", query);
        context.set("SID", sid);
        OffsetPageProvider pages = new OffsetPageProvider();
        context.setObject("pageprovider", pages);
        SearchJobResultsTask task = new SearchJobResultsTask();
        do {
            // The provider's next-page marker goes into the context and is then cleared, so the
            // loop stops unless the task sets a new one.
            context.set("rows@next", pages.getNextRows());
            pages.setNextRows(null);
            task.run(context);
        } while (pages.getNextRows() != null);
        return context;
    }

    @Test
    void selectReadsRowsByExportPagingAndSid() {
        ExecutionContext context = run(select("ShopErrors", eq("status", "500"), new ColumnNode("host", null, null),
                new ColumnNode("count", null, null)), "100", null);
        // The mirrored status appears in every row, and the counts match the three 500 events: a
        // twice, b once.
        assertEquals("[{count=2, host=a, status=500}, {count=1, host=b, status=500}]", context.getResult().getRows().toString());
        // Without a sid or job handler the rows come from the export endpoint.
        assertTrue(splunk.log.get(splunk.log.size() - 1).contains("/search/v2/jobs/export"));
        // SELECT * keeps all the fields the search gives
        assertEquals("[{count=2, host=a, status=500}, {count=1, host=b, status=500}]",
                run(select("ShopErrors", eq("status", "500"), new AllColumnsNode()), "100", null).getResult().getRows().toString());

        String sid = job();
        job();
        job();

        context = run(select("SearchJobs", null, new AllColumnsNode()), "1", null);
        java.util.List<PropertyMap> rows = context.getResult().getRows();
        // One page per job, and every job on the server becomes one row.
        assertEquals(splunk.jobs.size(), rows.size());
        PropertyMap row = rows.stream().filter(r -> sid.equals(r.get("Sid"))).findFirst().get();
        assertEquals("/servicesNS/nobody/search/search/jobs/" + sid, row.get("Id"));
        assertEquals("{\"host\":{\"type\":\"unknown\"},\"count\":{\"type\":\"unknown\"}}", row.get("fieldMetadataResults"));

        // the REST table's rows are filtered by the WHERE Splunk does not evaluate
        rows = run(select("SearchJobs", new SimpleComparisonNode(new ColumnNode("Sid", null, null), ComparisonOperator.IN,
                new ExpressionList(new Expression[] {new Literal(LiteralType.STRING, sid)})), new AllColumnsNode()), "1", null).getResult().getRows();
        assertEquals(1, rows.size());
        assertEquals(sid, rows.get(0).get("Sid"));

        // With a sid the rows come from that job's results, whose search has no status filter: a 3
        // and b 1, with no status column.
        context = run(select("ShopErrors", null, new AllColumnsNode()), "1", sid);
        assertEquals("[{count=3, host=a}, {count=1, host=b}]", context.getResult().getRows().toString());

        // a search job in place of the export runs the same search
        int created = splunk.jobs.size();
        // UseJobHandler creates one job instead of using export, and these rows carry no status.
        context = run(select("ShopErrors", eq("status", "500"), new ColumnNode("host", null, null), new ColumnNode("count", null, null)), "100", null, "UseJobHandler");
        assertEquals(created + 1, splunk.jobs.size());
        assertEquals("[{count=2, host=a}, {count=1, host=b}]", context.getResult().getRows().toString());

        // with several data models, each object of each model is a row, with its own model's values
        StringBuilder objects = new StringBuilder();
        for (PropertyMap object : run(select("Datasets", null, new AllColumnsNode()), "100", null).getResult().getRows()) {
            objects.append(object.get("ObjectName")).append(" in ").append(object.get("DatamodelId")).append(", ");
        }
        // Objects from every model become rows, Shop's before Web's.
        assertEquals("Orders in Shop, Returns in Shop, Hits in Web, Errors in Web, ", objects.toString());
    }

    static String describe(java.util.List<Column> columns) {
        StringBuilder out = new StringBuilder();
        for (Column column : columns) {
            out.append(column.getName()).append(':').append(column.getTypeName()).append(column.hidden ? " hidden" : "").append(' ');
        }
        return out.toString().trim();
    }

    @Test
    void columnsOfAnIndexAndOfAJob() {
        Connection connection = connection();
        // RowScan with depth 10 makes the sample search end in head 10 and drop internal fields.
        connection.setProperty("TypeDetectionScheme", "RowScan");
        connection.setProperty("RowScanDepth", "10");
        PropertyMap table = new PropertyMap();
        table.set("tablename", "shop");
        // the table's search ends with a pipe, which the sample search drops
        assertEquals("_time:datetime host:string status:integer", describe(new CsvJobResultsSource().getColumns(connection, table)));
        // The two + signs before %7C show where the table search's trailing pipe was removed.
        assertTrue(splunk.log.get(splunk.log.size() - 1).contains("search=search+index%3Dshop++%7C+head+10+%7C+fields+-+index"));

        // a saved search with a parameter: its sample search leaves the parameter's term out
        PropertyMap saved = new PropertyMap();
        saved.set("tablename", "ShopErrors");
        // Besides its declared columns, the saved search reports earliest, latest and
        // nosubstitution.
        assertEquals("count:integer host:string earliest:string latest:string nosubstitution:boolean status:string",
                describe(((RestDataSource) OperationsJobsTest.op("SYSTABLECOLUMNS")).getColumns(connection, saved)));

        PropertyMap job = new PropertyMap();
        job.set("SID", job());
        // IncludeJobId adds a JobId column, and SID is listed as hidden.
        connection.setProperty("IncludeJobId", "true");
        assertEquals("count:integer host:string JobId:string SID:string hidden", describe(new CsvJobResultsSource().getColumns(connection, job)));

        connection.setProperty("password", "wrong");
        // A rejected password gives code 401, marked as not retryable.
        QueryException ex = assertThrows(QueryException.class, () -> new CsvJobResultsSource().getColumns(connection, table));
        assertEquals(401, ex.getCode());
        assertFalse(ex.isRetryable());
    }
}
