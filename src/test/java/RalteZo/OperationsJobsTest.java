/*
 * Runs the operation classes listed in SplunkOperationRegistry against one server that
 * SplunkStandIn starts for the whole class, preloaded with saved searches, data models and an
 * index. Helpers find an operation by the suffix of its registry key and build each Connection
 * from fixed credentials plus test-specific properties. call runs a command through a
 * CommandContext and requires exactly one output row. The server's log, savedSearches, indexes,
 * dataModels and jobs are shared mutable state that the tests read and change directly. Tests
 * therefore examine only the tail of the log, or a slice of it taken from a size they recorded.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OperationsJobsTest {
    /**
     * Shared by every test in the class; start creates it once and stop shuts it down after the
     * last test.
     */
    static SplunkStandIn splunk;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks a free port, and baseUrl reports where the server listens.
        splunk = SplunkStandIn.start(0);
        // Each line adds one object: two saved searches, two data models, and an index named web.
        splunk.load("savedsearch name=Top search=\"index=main | head 1\"\n"
                + "savedsearch name=Recent search=\"search index=main\"\n"
                + "datamodel Web {\"modelName\":\"Web\",\"objects\":[{\"objectName\":\"RootObject\"}]}\n"
                + "datamodel Net {\"modelName\":\"Net\",\"objects\":[{\"objectName\":\"Hosts\"}]}\n"
                + "index name=web datatype=event");
    }

    @AfterAll
    static void stop() {
        splunk.stop();
    }

    /**
     * Arguments alternate name and value and are applied after the defaults, so they can override
     * them, as connection("password", "wrong") does. An odd count makes the last name read past
     * the end of the array.
     */
    static Connection connection(String... pairs) {
        Connection conn = new Connection();
        conn.setProperty("URL", splunk.baseUrl());
        conn.setProperty("user", "admin");
        conn.setProperty("password", "changeme");
        conn.setProperty("Schema", "Splunk");
        for (int i = 0; i < pairs.length; i += 2) {
            conn.setProperty(pairs[i], pairs[i + 1]);
        }
        return conn;
    }

    /** The class the registry names for the operation (its key ends in "." and the name). */
    static Class<?> opClass(String name) {
        // Returns the first entry, in the map's iteration order, whose key ends with "." plus the
        // name, or null; a null here makes op fail with NullPointerException.
        for (java.util.Map.Entry<String, Class> entry : SplunkOperationRegistry.operationClasses.entrySet()) {
            if (entry.getKey().endsWith("." + name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** A new instance of the class the registry names for the operation. */
    static Object op(String name) {
        try {
            // Needs an accessible no-argument constructor; reflective failures become
            // AssertionError, so tests need no throws clause.
            return opClass(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the SYSVIEWS source and keys its rows by TableName. TreeMap sorts the names so the key
     * list can be compared as one string, and a repeated name keeps its last row.
     */
    static Map<String, SchemaRecord> views(Connection conn) {
        SchemaWriter writer = new SchemaWriter();
        ((SchemaSource) op("SYSVIEWS")).initialize(new ProviderConfig(conn, writer, "sys_views"));
        Map<String, SchemaRecord> byName = new TreeMap<String, SchemaRecord>();
        for (SchemaRecord row : writer.getRows()) {
            byName.put(row.getValue("TableName"), row);
        }
        return byName;
    }

    @Test
    void viewCatalogListsReportsDataModelObjectsAndIndexesPageByPage() {
        // Recording the log size first confines the check below to this test's own requests.
        int before = splunk.log.size();
        // PageSize 2 makes the catalogue fetch saved searches two at a time.
        Map<String, SchemaRecord> views = views(connection("PageSize", "2"));
        // Natural string order puts capitals first, so the lower-case main and web come last.
        assertEquals("[Errors by host, HostsInNet, OrdersInShop, Recent, ReturnsInShop, Top, Web, main, web]", views.keySet().toString());
        SchemaRecord report = views.get("Errors by host");
        assertEquals("VIEW", report.getValue("TableType"));
        assertEquals("Splunk", report.getValue("BaseSchemaName"));
        // OTHER:TABLEPATH is the REST path a view's query is sent to: saved searches and data
        // models use a servicesNS jobs path, indexes use services/search/v2/jobs.
        assertEquals("servicesNS/nobody/search/search/jobs", report.getValue("OTHER:TABLEPATH"));
        assertEquals("search index=main status=500 | stats count by host", report.getValue("other:search"));
        assertEquals("true", report.getValue("other:savedsearch"));
        assertEquals("search index=main | head 1", views.get("Top").getValue("other:search"));
        // A data-model object is named object plus "In" plus model: Returns in Shop becomes
        // ReturnsInShop with a "| datamodel Shop Returns search " query. A root object such as
        // Web's RootObject takes the model's own name and "| from datamodel Web".
        assertEquals("| datamodel Shop Returns search ", views.get("ReturnsInShop").getValue("other:search"));
        assertEquals("servicesNS/admin/search/search/jobs", views.get("ReturnsInShop").getValue("OTHER:TABLEPATH"));
        assertEquals("| from datamodel Web", views.get("Web").getValue("other:search"));
        // An index view searches that index by its quoted name.
        assertEquals("search index=\"main\"", views.get("main").getValue("other:search"));
        assertEquals("true", views.get("web").getValue("other:isIndex"));
        assertEquals("services/search/v2/jobs", views.get("web").getValue("OTHER:TABLEPATH"));
        List<String> log = splunk.log.subList(before, splunk.log.size());
        // The second request is the second page of saved searches, with count=2 and offset=2.
        assertTrue(log.get(1).startsWith("GET /servicesNS/admin/-/saved/searches?count=2&offset=2&"), log.get(1));
        assertTrue(log.get(log.size() - 1).contains("offset=2 count=2"), log.get(log.size() - 1));
    }

    @Test
    void dataModelViewGivesItsColumnsAndRows() {
        // The column types expected below, such as status:integer, are the ones reported with
        // TypeDetectionScheme set to RowScan.
        Connection conn = connection("TypeDetectionScheme", "RowScan");
        SchemaRecord view = views(conn).get("OrdersInShop");
        // The set elements copy the view's table path and search into the script, so the column
        // lookup and the select run the view's own query.
        String sets = "<rsb:set attr=\"OTHER:TABLEPATH\" value=\"" + view.getValue("OTHER:TABLEPATH") + "\"/><rsb:set attr=\"other:search\" value=\""
                + view.getValue("other:search") + "\"/></rsb:script>";
        // This first script declares no attributes, so getColumns has to work the columns out.
        conn.addScript("OrdersInShop.rsd", "<rsb:script xmlns:rsb=\"urn:rsb\"><rsb:info title=\"OrdersInShop\"/>" + sets);
        PropertyMap table = new PropertyMap();
        table.set("tablename", "OrdersInShop");
        // The table is named through the tablename property; SYSTABLECOLUMNS maps to
        // CsvJobResultsSource, as the registry test checks.
        List<Column> columns = ((RestDataSource) op("SYSTABLECOLUMNS")).getColumns(conn, table);
        assertEquals("_time:datetime host:string source:string sourcetype:string status:integer", SearchAccessJobsTest.describe(columns));
        // the view registered with its columns, as the engine does; the object's constraint leaves out status 200, the WHERE web02
        StringBuilder attrs = new StringBuilder();
        for (Column column : columns) {
            attrs.append("<attr name=\"" + column.getName() + "\" xs:type=\"" + column.getTypeName() + "\"/>");
        }
        // Adding a script under the same name replaces the first one, now with one attr per
        // detected column.
        conn.addScript("OrdersInShop.rsd", "<rsb:script xmlns:rsb=\"urn:rsb\"><rsb:info title=\"OrdersInShop\">" + attrs + "</rsb:info>" + sets);
        ExecutionContext context = new ExecutionContext();
        context.setObject("connection", conn);
        // Selects host and status where host equals web01.
        context.setObject("query", SearchAccessJobsTest.select("OrdersInShop", SearchAccessJobsTest.eq("host", "web01"),
                new ColumnNode("host", null, null), new ColumnNode("status", null, null)));
        ((SearchJobResultsTask) op("SELECT")).run(context);
        assertEquals("[{host=web01, status=404}]", context.getResult().getRows().toString());
    }

    @Test
    void viewCatalogLeavesOutExcludedKindsAndIndexesWhenAsked() {
        // "dataset" in lower case still drops the data-model views, and includeindexes false drops
        // the index views, which leaves only saved searches.
        assertEquals("[Errors by host, Recent, Top]",
                views(connection("ExcludedViewKinds", "dataset", "includeindexes", "false")).keySet().toString());
        // Adding Report to the list drops saved searches as well, so Top is gone.
        assertNull(views(connection("ExcludedViewKinds", "Report,DataSet")).get("Top"));
    }

    /**
     * The pairs become the command's input values; exactly one output row is required and
     * returned, so a command giving none or several fails here.
     */
    static PropertyMap call(Command command, Connection conn, String... pairs) {
        PropertyMap values = new PropertyMap();
        for (int i = 0; i < pairs.length; i += 2) {
            values.set(pairs[i], pairs[i + 1]);
        }
        CommandContext context = new CommandContext(conn, values);
        command.execute(context);
        assertEquals(1, context.getRows().size());
        return context.getRows().get(0);
    }

    @Test
    void testConnectionReportsSuccessOrThrows() {
        PropertyMap row = call((Command) op("TESTCONNECTION"), connection());
        assertEquals("true", row.get("Success"));
        assertEquals("Test connection successful.", row.get("Message"));
        // A wrong password makes the command throw instead of returning a row with Success false.
        DriverException denied = assertThrows(DriverException.class,
                () -> call((Command) op("TESTCONNECTION"), connection("password", "wrong")));
        assertEquals("call not properly authenticated", denied.getMessage());
    }

    @Test
    void savedSearchProceduresCreateAndUpdateWhatTheViewsList() {
        // Excluding DataSet and Indexes leaves views(conn) listing saved searches, so the lookup
        // after the update finds the new search.
        Connection conn = connection("ExcludedViewKinds", "DataSet,Indexes");
        // CronSchedule reaches the server as cron_schedule, and UserContext admin puts the owner
        // into the servicesNS path.
        PropertyMap row = call((Command) op("SAVEDSEARCH"), conn, "action", "CREATE", "Name", "Slow pages",
                "Search", "index=main status=404", "CronSchedule", "*/5 * * * *", "UserContext", "admin");
        assertEquals("true", row.get("Success"));
        assertEquals("*/5 * * * *", splunk.savedSearches.get("Slow pages").get("cron_schedule"));
        assertTrue(splunk.log.get(splunk.log.size() - 1).startsWith("POST /servicesNS/admin/search/saved/searches?"));
        // The UPDATE row is not checked; the change is read back through the catalogue instead.
        call((Command) op("SAVEDSEARCH"), conn, "action", "UPDATE", "Name", "Slow pages", "Search", "search index=main status=500");
        assertEquals("search index=main status=500", views(conn).get("Slow pages").getValue("other:search"));
        // A second CREATE with the same name fails with a message that names the search.
        DriverException exists = assertThrows(DriverException.class, () -> call((Command) op("SAVEDSEARCH"), conn,
                "action", "CREATE", "Name", "Slow pages", "Search", "index=main"));
        assertEquals("A saved search named Slow pages already exists.", exists.getMessage());
        // Removed straight from the server's map so the saved search does not stay in the shared
        // data for the other tests.
        splunk.savedSearches.remove("Slow pages");
    }

    @Test
    void createSchemaWritesTheTableScriptToTheFileOrReturnsIt(@TempDir Path dir) throws Exception {
        // Location is the folder CREATESCHEMAOP writes into.
        Connection conn = connection("Location", dir.toString());
        // With FileName given, the script goes to that file under Location and Result is Success;
        // its content equals the script the connection holds as DataModels.rsd.
        assertEquals("Success", call((Command) op("CREATESCHEMAOP"), conn, "TableName", "DataModels", "FileName", "dm.rsd").get("Result"));
        assertEquals(conn.getScript("DataModels.rsd"), Files.readString(dir.resolve("dm.rsd")));
        // Without FileName the script comes back in FileData; the lower-case name searchjobs still
        // yields the title SearchJobs.
        assertTrue(call((Command) op("CREATESCHEMAOP"), conn, "TableName", "searchjobs").get("FileData").contains("<rsb:info title=\"SearchJobs\""));
        // An unknown table name raises QueryException.
        assertThrows(QueryException.class, () -> call((Command) op("CREATESCHEMAOP"), conn, "TableName", "Nothing"));
    }

    static PropertyMap index(Connection conn, String operation, String... pairs) {
        // Six slots for the three fixed pairs go in front of the caller's pairs. DeleteIndex
        // repeats on /feed/, while the other index operations repeat on the dict element.
        String[] all = new String[pairs.length + 6];
        System.arraycopy(new String[] {"operationName", operation, "XPath", "/feed/entry/content/s:dict/",
            "RepeatElementXPath", operation.equals("DeleteIndex") ? "/feed/" : "/feed/entry/content/s:dict/"}, 0, all, 0, 6);
        System.arraycopy(pairs, 0, all, 6, pairs.length);
        return call((Command) op("EXECUTESTOREDPROCEDURE"), conn, all);
    }

    @Test
    void restCommandSendsEventsToTheCollector() {
        // JSON content goes to the event collector, and the stored event is then found by a search
        // on its fields.
        PropertyMap row = call((Command) op("EXECUTESTOREDPROCEDURE"), connection(), "operationName", "CreateHTTPEventProcedure", "ContentType", "JSON",
                "EventContent", "{\"event\":{\"action\":\"login\",\"user\":\"ann\"},\"sourcetype\":\"hec\"}");
        assertEquals("Success", row.get("Success"));
        assertEquals("ann", splunk.run("search sourcetype=hec action=login").get(0).get("user"));
        // RAWTEXT with a ChannelGUID is posted to collector/raw with the channel as a query
        // parameter.
        call((Command) op("EXECUTESTOREDPROCEDURE"), connection(), "operationName", "CreateHTTPEventProcedure", "ContentType", "RAWTEXT",
                "ChannelGUID", "g1", "EventContent", "door opened");
        assertTrue(splunk.log.get(splunk.log.size() - 1).startsWith("POST /services/collector/raw?channel=g1 "));
        assertEquals(1, splunk.run("search \"door opened\"").size());
        // A content type other than JSON or RAWTEXT is refused with this code.
        DriverException xml = assertThrows(DriverException.class, () -> call((Command) op("EXECUTESTOREDPROCEDURE"), connection(),
                "operationName", "CreateHTTPEventProcedure", "ContentType", "xml", "EventContent", "<e/>"));
        assertEquals(393220, xml.getCode());
    }

    @Test
    void restCommandCreatesUpdatesAndDeletesAnIndex() {
        Connection conn = connection();
        PropertyMap created = index(conn, "CreateIndex", "Name", "idx1", "DataType", "metric");
        assertEquals("true", created.get("Success"));
        assertEquals("$SPLUNK_DB/idx1/db", created.get("HomePath"));
        assertEquals("metric", splunk.indexes.get("idx1").get("datatype"));
        PropertyMap updated = index(conn, "UpdateIndex", "Name", "idx1", "MaxHotBuckets", "5");
        assertEquals("true", updated.get("Success"));
        assertEquals("5", updated.get("MaxHotBuckets"));
        assertEquals("true", index(conn, "DeleteIndex", "Name", "idx1").get("Success"));
        // Deleting a missing index is reported in the row (Success false, ErrorCode 404), not
        // thrown.
        PropertyMap missing = index(conn, "DeleteIndex", "Name", "idx1");
        assertEquals("false", missing.get("Success"));
        assertEquals("404", missing.get("ErrorCode"));
        assertTrue(missing.get("ErrorMessage").contains("404"), missing.get("ErrorMessage"));
        // A failed login, by contrast, is thrown, with category HTTP.
        DriverException denied = assertThrows(DriverException.class, () -> index(connection("password", "x"), "DeleteIndex", "Name", "main"));
        assertEquals(ErrorCategory.HTTP, denied.getCategory());
        assertEquals("call not properly authenticated", denied.getMessage());
    }

    @Test
    void writeOperationUpdatesADataModelAndDeletesAJob() {
        // INSERT and DELETE map to the same class that UPDATE is run through below.
        assertEquals(SplunkWriteOperation.class, opClass("INSERT"));
        assertEquals(SplunkWriteOperation.class, opClass("DELETE"));
        // Sets Comment on the Returns object of the Shop data model; both conditions joined with
        // And pick it out.
        QueryContext update = new QueryContext("Datasets", SearchAccessJobsTest.set("Comment", "late"), new LogicalNode(
                SearchAccessJobsTest.eq("ObjectName", "Returns"), LogicalOperator.And,
                SearchAccessJobsTest.eq("DatamodelId", "/servicesNS/nobody/search/datamodel/model/Shop")));
        update.setOperation(SearchOperation.UPDATE);
        PropertyMap[] reply = ((SplunkWriteOperation) op("UPDATE")).execute(new ConnectionInfo(connection(), update));
        // reply[1] holds the updated object together with its model name.
        assertEquals("late", reply[1].get("comment"));
        assertEquals("Shop", reply[1].get("modelName"));
        // The stored model JSON now ends with the Returns object carrying the new comment.
        assertTrue(splunk.dataModels.get("Shop").endsWith("{\"objectName\":\"Returns\",\"comment\":\"late\"}]}"), splunk.dataModels.get("Shop"));

        // The job is placed directly on the server so the delete has something to remove.
        splunk.jobs.put("9.1", new SplunkStandIn.Job("9.1", "search index=main", List.of()));
        // No SET fields; WHERE Sid = 9.1 picks the job.
        QueryContext delete = new QueryContext("SearchJobs", new NodeList<FieldNode>(), SearchAccessJobsTest.eq("Sid", "9.1"));
        delete.setOperation(SearchOperation.DELETE);
        ((SplunkWriteOperation) op("DELETE")).execute(new ConnectionInfo(connection(), delete));
        assertTrue(splunk.log.get(splunk.log.size() - 1).startsWith("DELETE /services/search/jobs/9.1?"));
        assertNull(splunk.jobs.get("9.1"));
    }

    @Test
    void readJobResultsPagesAJobsRows() {
        // Job 7.1 holds the rows of the server's own search, three of them according to the later
        // assertions.
        splunk.jobs.put("7.1", new SplunkStandIn.Job("7.1", "", splunk.run("search index=main sourcetype=access | table host status")));
        Command read = (Command) op("READJOBRESULTS");
        // Count 2 is the page size.
        CommandContext context = new CommandContext(connection(), new PropertyMap(Map.of("SID", "7.1", "Count", "2")));
        read.execute(context);
        assertEquals("[web01, web02]", List.of(context.getRows().get(0).get("host"), context.getRows().get(1).get("host")).toString());
        // rows@next holds the offset of the next page, here 2 after the first two rows.
        assertEquals("2", context.getValue("rows@next"));
        // A second run on the same context continues from rows@next and adds to the rows already
        // there, so the total becomes 3.
        read.execute(context);
        assertEquals(3, context.getRows().size());
        assertEquals("404", context.getRows().get(2).get("status"));
        // No rows@next after the last page means nothing remains.
        assertNull(context.getValue("rows@next"));
    }

    @Test
    void registryGivesProviderOptionsAndReadJobResultsPagingFlags() {
        // URL is the only key property.
        assertEquals(List.of("URL"), List.of((String[]) SplunkOperationRegistry.settings.get("KeyProperties")));
        assertEquals(WhereClauseFilter.class, SplunkOperationRegistry.settings.get("QueryEvaluation"));
        assertEquals("-Distinct", ((String[]) SplunkOperationRegistry.settings.get("NormalizationOptions"))[0]);
        assertEquals("WithPrecedence", SplunkOperationRegistry.settings.get(OptionKey.SourceResolvesFunctions));
        String[] dates = (String[]) SplunkOperationRegistry.settings.get("PreferredDateFormats");
        // Only the first 23 characters are compared, which covers the date, the time and three
        // fraction digits.
        assertEquals("2024-01-02T03:04:05.000", new DateTimeValue(2024, 1, 2, 3, 4, 5).format(dates[1]).substring(0, 23));
        assertEquals(SearchJobResultsTask.class, opClass("SELECT"));
        assertEquals(CsvJobResultsSource.class, opClass("SYSTABLECOLUMNS"));

        PagingMode paging = (PagingMode) SplunkOperationRegistry.settings.get("PagingMode");
        // readjobresults gets both server and client paging, SearchJobs gets the default flags,
        // and a statement without a query gets server paging only.
        assertEquals(PagingMode.SERVER_PAGING | PagingMode.CLIENT_PAGING, paging.getPagingFlags(null, select("readjobresults")));
        assertEquals(PagingMode.DEFAULT.getPagingFlags(null, select("SearchJobs")), paging.getPagingFlags(null, select("SearchJobs")));
        assertEquals(PagingMode.SERVER_PAGING, paging.getPagingFlags(null, new QueryRequest(new StatementInfo(null))));
    }

    /**
     * A minimal SELECT with no fields and no WHERE on the given table, used only to choose paging
     * flags.
     */
    static QueryRequest select(String table) {
        return new QueryRequest(new StatementInfo(new SelectQuery(new FromClause(new TableReference(table)), new NodeList<FieldNode>(), null)));
    }

    @Test
    void pagedPipelineHandsTheRowsOnInBatches() {
        PropertyMap request = new PropertyMap();
        // Posts a search to the export endpoint, and each element at /json/results becomes a row.
        request.set("url", splunk.baseUrl() + "services/search/v2/jobs/export");
        request.set("requesttype", "post");
        request.set("postdata", "search=search+index%3Dmain+sourcetype%3Daccess&output_mode=json");
        request.set("repeatelementxpath", "/json/results");
        // PageSize 2 sets the batch size of the paged pipeline.
        ConnectionContext ctx = new ConnectionContext(connection("PageSize", "2"), request);
        Operation paged = SplunkOperationRegistry.buildPipeline(ctx, OperationType.PAGED);
        assertInstanceOf(BatchedResultOperation.class, paged);
        // Three rows arrive as batches of 2 and 1, then an empty batch marks the end.
        assertEquals(List.of(2, 1, 0), List.of(paged.next().size(), paged.next().size(), paged.next().size()));
        Operation whole = SplunkOperationRegistry.buildPipeline(ctx, OperationType.ConcatFlatten);
        assertInstanceOf(ResultOperation.class, whole);
        // ConcatFlatten returns all rows in one result, and index 2 is the third row, from host
        // web01.
        assertEquals("web01", whole.next().get(2).get("host"));
    }
}
