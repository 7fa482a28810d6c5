/*
 * Checks how SearchQueryBuilder turns SELECT and INSERT trees into a REST path plus a command map
 * or POST parameters, and the support verdicts of WhereClauseFilter. setUp registers parameter
 * aliases and a main.rsd script on the shared CONN once. builder() parses the table settings and
 * the data model for the query's table from CONN before each build. The small helpers only
 * assemble nodes, so each test reads as its query. Expected search strings are compared exactly,
 * spaces included.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SearchQueryBuilder and WhereClauseFilter on statement trees built by hand (jobs Q1 to Q3). */
class QueryBuilderJobsTest {

    /**
     * Suffix the builder appends after the selected field list, removing internal fields from the
     * output; its leading and trailing spaces are part of the expected strings.
     */
    static final String FIELDS = " | fields - index, user, eventtype, _bkt, _cd, _indextime, _kv, _raw, _serial, _si, _sourcetype, _subsecond ";
    /**
     * Shared by every test in the class; the script added in setUp stays registered on it.
     */
    static final Connection CONN = new Connection();

    @BeforeAll
    static void setUp() {
        // what SearchStatement registers before it builds commands
        SearchStatement.PARAM_ALIASES.put("search", "qualifiedSearch");
        // The alias map is static, so these entries stay for every later user in the same JVM.
        SearchStatement.PARAM_ALIASES.put("earliest_time", "dispatch.earliest_time");
        // Declares three typed columns, the base search "search index=main" and the table path;
        // buildSearch returns that path without its leading slash.
        CONN.addScript("main.rsd", "<rsb:script xmlns:rsb=\"urn:rsb\"><rsb:info title=\"main\">"
                + "<attr name=\"host\" xs:type=\"string\"/><attr name=\"bytes\" xs:type=\"integer\"/><attr name=\"_time\" xs:type=\"datetime\"/>"
                + "</rsb:info><rsb:set attr=\"search\" value=\"search index=main\"/>"
                + "<rsb:set attr=\"OTHER:TABLEPATH\" value=\"/services/search/jobs/export\"/></rsb:script>");
    }

    static ColumnNode col(String name) {
        return new ColumnNode(name, null, null);
    }

    static Literal str(String value) {
        return new Literal(LiteralType.STRING, value);
    }

    static ConditionNode cmp(String column, ComparisonOperator op, Expression value) {
        return new SimpleComparisonNode(col(column), op, value);
    }

    static NodeList<FieldNode> fields(FieldNode... items) {
        NodeList<FieldNode> list = new NodeList<FieldNode>();
        for (FieldNode item : items) {
            list.add(item);
        }
        return list;
    }

    static SelectQuery select(String table, ConditionNode where, FieldNode... items) {
        return new SelectQuery(new FromClause(new TableReference(table)), fields(items), where);
    }

    /**
     * Both the table settings and the data model must be set before buildSearch; both are read
     * from CONN for the query's table name.
     */
    static SearchQueryBuilder builder(QueryContext query, SearchOperation op) {
        SearchQueryBuilder b = new SearchQueryBuilder(query, op);
        b.setSettings(ConfigParser.parse(CONN, query.getTableName()));
        b.setDataModel(ConfigParser.parse(CONN, null, null, query.getTableName(), true, true));
        return b;
    }

    /**
     * Checks that the SELECT resolves to the export path, then returns the search command the
     * builder stored.
     */
    static String search(SelectQuery query) {
        SearchQueryBuilder b = builder(query, SearchOperation.SELECT);
        assertEquals("services/search/jobs/export", b.buildSearch());
        return (String) b.getCommandMap().get("search");
    }

    static NodeList<OrderItem> orderBy(String column, SortDirection dir) {
        NodeList<OrderItem> list = new NodeList<OrderItem>();
        list.add(new OrderItem(col(column), dir));
        return list;
    }

    @Test
    void selectOnIndexGivesSearchCommands() {
        SelectQuery q = select("main", cmp("host", ComparisonOperator.EQUAL, str("web1")), col("host"), col("bytes"));
        q.setOrderBy(orderBy("bytes", SortDirection.Desc));
        // The stages come in a fixed order: base search, the WHERE as a search stage, the field
        // list, FIELDS, then the sort, where Desc becomes a minus before the column.
        assertEquals("search index=main | search host = \"web1\"  | fields \"host\" \"bytes\" " + FIELDS + " | sort 0 -bytes ", search(q));

        // the limit applies to the sorted rows
        q.setLimit(new Literal(LiteralType.NUMBER, "10"));
        assertTrue(search(q).endsWith(" | sort 0 -bytes  | head 10"));
    }

    @Test
    void groupByGivesStats() {
        // COUNT(*) is written as COUNT(_time), the alias becomes AS cnt, and the GROUP BY column
        // goes after by.
        AggregateCall count = new AggregateCall("COUNT", new NodeList());
        count.getArguments().add(new AllColumnsNode());
        count.setAlias("cnt");
        SelectQuery q = select("main", null, col("host"), count);
        NodeList<QueryNode> group = new NodeList<QueryNode>();
        group.add(col("host"));
        q.setGroupBy(group);
        assertEquals("search index=main | fields \"host\" " + FIELDS + " | stats COUNT(_time) AS cnt by host ", search(q));

        // a selected column other than the grouped one leaves the grouping to the engine
        group.set(0, col("bytes"));
        q = select("main", null, col("host"));
        q.setGroupBy(group);
        // Grouping by bytes while selecting host cannot be expressed, so the build marks itself
        // invalid.
        SearchQueryBuilder b = builder(q, SearchOperation.SELECT);
        b.buildSearch();
        assertFalse(b.isValid());
    }

    @Test
    void whereRules() {
        // dates before 2001-09-09 have fewer than 13 epoch digits
        assertTrue(search(select("main", cmp("_time", ComparisonOperator.BIGGER, new Literal(LiteralType.DATETIME, "2000-01-01 00:00:00")), col("host")))
                .startsWith("search index=main | search _time > 946684800.000 |"));

        // an OR cannot be split into | search and | where, which would AND its sides
        ConditionNode or = new LogicalNode(cmp("host", ComparisonOperator.EQUAL, str("a")), LogicalOperator.Or,
                cmp("bytes", ComparisonOperator.IS, new KeywordNode("NULL")));
        SearchQueryBuilder b = builder(select("main", or, col("host")), SearchOperation.SELECT);
        b.buildSearch();
        // processWhere refuses the OR, and the stored search then has no filter stage, only the
        // field list.
        assertFalse(b.processWhere(or));
        assertEquals("search index=main | fields \"host\" " + FIELDS, b.getCommandMap().get("search"));

        ConditionNode and = new LogicalNode(cmp("host", ComparisonOperator.EQUAL, str("a")), LogicalOperator.And,
                cmp("bytes", ComparisonOperator.IS, new KeywordNode("NULL")));
        // The AND is split: the equality goes into the search stage and IS NULL into a where stage
        // as isnull(bytes).
        assertTrue(search(select("main", and, col("host"))).startsWith("search index=main | search ((host = \"a\" )) | where (( isnull(bytes) ))"));
    }

    @Test
    void selectOnDataModelsGivesRestPath() {
        SearchQueryBuilder b = builder(select("DataModels", cmp("Id", ComparisonOperator.EQUAL,
                str("/servicesNS/nobody/search/datamodel/model/Web")), new AllColumnsNode()), SearchOperation.SELECT);
        // An equality on Id gives the model's path directly, and the WHERE is not listed as
        // unsupported.
        assertEquals("servicesNS/nobody/search/datamodel/model/Web", b.buildSearch());
        assertTrue(b.getUnsupported().stream().noneMatch(u -> u.clause == ClauseType.Where));

        b = builder(select("DataModels", cmp("Name", ComparisonOperator.EQUAL, str("Web 1")), new AllColumnsNode()), SearchOperation.SELECT);
        // An equality on Name gives the model path with the name URL-encoded (space as %20), and
        // the WHERE stays listed as unsupported.
        assertEquals("services/datamodel/model/Web%201", b.buildSearch());
        assertTrue(b.getUnsupported().stream().anyMatch(u -> u.clause == ClauseType.Where));

        // a lone WHERE on a data set's model id gives the model's path
        b = builder(select("Datasets", cmp("DatamodelId", ComparisonOperator.EQUAL,
                str("/servicesNS/nobody/search/datamodel/model/Shop")), new AllColumnsNode()), SearchOperation.SELECT);
        assertEquals("servicesNS/nobody/search/datamodel/model/Shop", b.buildSearch());
    }

    @Test
    void insertOnDataModelsGivesPostParameters() {
        QueryContext insert = new QueryContext("DataModels", fields(new ColumnNode("Name", null, str("m1")),
                new ColumnNode("Acceleration", null, str("{\"enabled\":true}"))), null);
        SearchQueryBuilder b = builder(insert, SearchOperation.INSERT);
        // INSERT posts to the model collection; column names become lower-case parameters, and
        // description defaults to "{}" when no column gives one.
        assertEquals("services/datamodel/model", b.buildSearch());
        Hashtable expected = new Hashtable();
        expected.put("name", "m1");
        expected.put("acceleration", "{\"enabled\":true}");
        expected.put("description", "{}");
        assertEquals(expected, b.getExtraParams());
        assertEquals(2, b.getColumns().size());

        // Leaving out the required name column fails before anything is sent.
        QueryException ex = assertThrows(QueryException.class, () -> builder(new QueryContext("DataModels",
                fields(new ColumnNode("Acceleration", null, str("{}"))), null), SearchOperation.INSERT).buildSearch());
        assertEquals(393218, ex.getCode());
        assertEquals("name column is required in INSERT statement.", ex.getMessage());
        // DisplayName is not a column of the model, so the build fails with a different code.
        ex = assertThrows(QueryException.class, () -> builder(new QueryContext("DataModels",
                fields(new ColumnNode("Name", null, str("m1")), new ColumnNode("DisplayName", null, str("x"))), null), SearchOperation.INSERT).buildSearch());
        assertEquals(393220, ex.getCode());
    }

    @Test
    void insertOnSearchJobsSendsTheSearchMode() {
        SearchQueryBuilder b = builder(new QueryContext("SearchJobs", fields(new ColumnNode("EventSearch", null, str("search index=main")),
                new ColumnNode("SearchMode", null, str("realtime")), new ColumnNode("EnableLookups", null, str("false"))), null), SearchOperation.INSERT);
        // SearchMode and EnableLookups are sent as search_mode and enable_lookups beside the
        // search.
        assertEquals("services/search/jobs", b.buildSearch());
        Hashtable params = b.getExtraParams();
        assertEquals("realtime", params.get("search_mode"));
        assertEquals("false", params.get("enable_lookups"));
    }

    /**
     * The connection must be set before translate, which reads the table's scripts through it.
     */
    static TranslationResult translate(WhereClauseFilter filter, SelectQuery q) {
        filter.setConnection(CONN);
        return filter.translate(q);
    }

    /**
     * True when any unsupported entry is for the given clause.
     */
    static boolean listed(TranslationResult r, ClauseType clause) {
        return r.unsupported.stream().anyMatch(u -> u.clause == clause);
    }

    @Test
    void whereClauseFilterVerdicts() {
        WhereClauseFilter filter = new WhereClauseFilter();
        SelectQuery q = select("DataModels", cmp("Name", ComparisonOperator.EQUAL, str("Web")), new AllColumnsNode());
        q.setOrderBy(orderBy("Name", SortDirection.Asc));
        TranslationResult r = translate(filter, q);
        // On DataModels none of the four flags is set, and both the WHERE and the ORDER BY are
        // left to the engine.
        assertFalse(filter.supportsWhere || filter.supportsOrderBy || filter.supportsLimit || filter.supportsFunctions);
        assertTrue(listed(r, ClauseType.Where) && listed(r, ClauseType.OrderBy));

        q = select("main", cmp("host", ComparisonOperator.EQUAL, str("a")), col("host"));
        q.setOrderBy(orderBy("host", SortDirection.Asc));
        r = translate(filter = new WhereClauseFilter(), q);
        // On the index table the WHERE and ORDER BY are pushed to the search, so neither the ORDER
        // BY nor a sub-select is listed.
        assertTrue(filter.supportsWhere);
        assertFalse(listed(r, ClauseType.OrderBy) || listed(r, ClauseType.SubSelect));
        assertTrue(filter.acceptWhere(q.getWhere(), null));
        // acceptWhere takes the plain equality but refuses NOT over LIKE.
        assertFalse(filter.acceptWhere(new NotNode(cmp("host", ComparisonOperator.LIKE, str("a%"))), null));

        // a key lookup on searchjobs.sid
        r = translate(new WhereClauseFilter(), select("SearchJobs", cmp("Sid", ComparisonOperator.EQUAL, str("1.2")), new AllColumnsNode()));
        // An equality on Sid is a final key lookup, while the support level stays Partial.
        assertEquals(KeyLookupResult.Kind.Ultimate, ((KeyLookupResult) r.accessList.get("Sid")).kind);
        assertEquals(SupportLevel.Partial, r.supportLevel);
    }

    @Test
    void whereClauseFilterLeavesAllToTheEngineWhenSetupFails() {
        // the builder cannot translate a two-argument function, so no search is built
        FunctionCall concat = new FunctionCall("CONCAT", fields(col("host"), col("bytes")));
        concat.setAlias("hb");
        WhereClauseFilter filter = new WhereClauseFilter();
        // CONCAT over two columns makes setup fail, so WHERE and the whole select are left to the
        // engine, and supportsWhere and supportsFunctions stay false.
        TranslationResult r = translate(filter, select("main", cmp("host", ComparisonOperator.EQUAL, str("a")), col("host"), concat));
        assertFalse(filter.supportsWhere || filter.supportsFunctions);
        assertTrue(listed(r, ClauseType.Where) && listed(r, ClauseType.SubSelect));
    }
}
