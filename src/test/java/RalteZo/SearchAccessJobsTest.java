package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SearchStatement, SearchJobResultsTask and CsvJobResultsSource against the Splunk stand-in (jobs S1, S2, S3, S6). */
class SearchAccessJobsTest {

    static SplunkStandIn splunk;
    static final String MODEL = "/servicesNS/nobody/search/datamodel/model/Web";

    @BeforeAll
    static void start() throws Exception {
        splunk = SplunkStandIn.start(0);
        splunk.load("datamodel Web {\"modelName\":\"Web\",\"displayName\":\"Web\",\"description\":\"\",\"objectSummary\":{},"
                + "\"objects\":[{\"objectName\":\"Hits\",\"comment\":\"\"},{\"objectName\":\"Errors\",\"comment\":\"\"}]}");
    }

    @AfterAll
    static void stop() {
        splunk.stop();
    }

    static Connection connection() {
        PropertyMap settings = new PropertyMap();
        settings.set("url", splunk.baseUrl());
        settings.set("baseurl", splunk.baseUrl());
        settings.set("user", "admin");
        settings.set("password", "changeme");
        Connection connection = new Connection(settings);
        connection.addScript("main.rsd", "<rsb:script xmlns:rsb=\"urn:rsb\"><rsb:info title=\"main\"><attr name=\"host\" xs:type=\"string\"/>"
                + "<attr name=\"status\" xs:type=\"integer\" other:mirror=\"true\"/><attr name=\"_time\" xs:type=\"datetime\"/></rsb:info>"
                + "<rsb:set attr=\"search\" value=\"search index=main\"/><rsb:set attr=\"OTHER:TABLEPATH\" value=\"services/search/jobs\"/>"
                + "<rsb:set attr=\"isIndex\" value=\"true\"/></rsb:script>");
        return connection;
    }

    static ConditionNode eq(String column, String value) {
        return new SimpleComparisonNode(new ColumnNode(column, null, null), ComparisonOperator.EQUAL, new Literal(LiteralType.STRING, value));
    }

    static NodeList<FieldNode> set(String... pairs) {
        NodeList<FieldNode> list = new NodeList<FieldNode>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new ColumnNode(pairs[i], null, new Literal(LiteralType.STRING, pairs[i + 1])));
        }
        return list;
    }

    @Test
    void normalizeSearchDropsMacroValues() {
        assertEquals("search index=main host= status=200 | stats count by host",
                SearchStatement.normalizeSearch("search index=main host=$h$ status=200 | stats count by host"));
        // "error" holds "or" but is no operator
        assertEquals("search error host= | head 5", SearchStatement.normalizeSearch("search error host=$h$ | head 5"));
        ConnectorException ex = assertThrows(ConnectorException.class, () -> SearchStatement.normalizeSearch("host=$h$"));
        assertEquals("Possible malformed search query: host=$h$", ex.getMessage());

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("search", "search index=main sourcetype=$st$ | head 2");
        params.put("count", "10");
        assertEquals("count=10&search=search+index%3Dmain+sourcetype%3D+%7C+head+2", SearchStatement.buildQueryString(params));
        assertEquals("search index=main sourcetype= | head 2", params.get("search"));
    }

    /** Builds the statement's REST path as a write does, then the data model it posts. */
    static String payload(QueryContext query, SearchOperation op) {
        query.setOperation(op);
        SearchStatement statement = new SearchStatement();
        statement.configure(new ConnectionInfo(connection(), query));
        return statement.buildPayload(statement.request.buildSearch());
    }

    @Test
    void buildPayloadRewritesTheObjectList() {
        ConditionNode errors = new LogicalNode(eq("ObjectName", "Errors"), LogicalOperator.And, eq("DatamodelId", MODEL));
        assertTrue(payload(new QueryContext("Datasets", set("Comment", "5xx"), errors), SearchOperation.UPDATE)
                .endsWith("\"objects\":[{\"objectName\":\"Hits\",\"comment\":\"\"},{\"objectName\":\"Errors\",\"comment\":\"5xx\"}]}"));
        assertTrue(payload(new QueryContext("Datasets", set("ObjectName", "Slow", "DatamodelId", MODEL, "ParentName", "BaseEvent"), null), SearchOperation.INSERT)
                .endsWith("{\"objectName\":\"Errors\",\"comment\":\"\"},{\"objectName\":\"Slow\",\"parentName\":\"BaseEvent\"}]}"));
        assertTrue(payload(new QueryContext("Datasets", set(), errors), SearchOperation.DELETE)
                .endsWith("\"objects\":[{\"objectName\":\"Hits\",\"comment\":\"\"}]}"));

        ConnectorException ex = assertThrows(ConnectorException.class, () -> payload(new QueryContext("Datasets", set("Comment", "x"),
                new LogicalNode(eq("ObjectName", "None"), LogicalOperator.And, eq("DatamodelId", MODEL))), SearchOperation.UPDATE));
        assertEquals("Id 'None' does not exist in Datasets", ex.getMessage());
        ex = assertThrows(ConnectorException.class, () -> payload(new QueryContext("main", set("host", "x"), null), SearchOperation.INSERT));
        assertEquals("'INSERT' statement is not supported.", ex.getMessage());
    }
}
