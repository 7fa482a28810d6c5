/*
 * Checks how ClauseCollector classifies a statement and which clauses it keeps, the script set of
 * SplunkRsdCatalog, and ConfigParser reading table settings and column definitions from those
 * scripts. The helpers build one-column selects on table t.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** ClauseCollector (job Q3), SplunkRsdCatalog (C1) and the table configuration read from its scripts. */
class QueryTranslationJobsTest {

    static SelectQuery select(ConditionNode where) {
        NodeList<FieldNode> items = new NodeList<FieldNode>();
        items.add(new ColumnNode("a", null, null));
        return new SelectQuery(new FromClause(new TableReference("t")), items, where);
    }

    static ConditionNode equal(String value) {
        return new SimpleComparisonNode(new ColumnNode("a", null, null), ComparisonOperator.EQUAL, new Literal(LiteralType.STRING, value));
    }

    @Test
    void clauseCollectorStateAndClauses() {
        // A plain equality WHERE gives Partial support and records no clause.
        ClauseCollector plain = new ClauseCollector(new StatementInfo(select(equal("1"))));
        assertEquals(SupportLevel.Partial, plain.getState());
        assertTrue(plain.getClauses().isEmpty());

        SelectQuery sorted = select(null);
        OrderItem order = new OrderItem(new ColumnNode("a", null, null), SortDirection.Asc);
        sorted.getOrderBy().add(order);
        Literal limit = new Literal(LiteralType.NUMBER, "5");
        sorted.setLimit(limit);
        // ORDER BY and LIMIT without a WHERE give None, and the exact nodes are kept in lists per
        // clause.
        ClauseCollector collector = new ClauseCollector(new StatementInfo(sorted));
        assertEquals(SupportLevel.None, collector.getState());
        assertEquals(Arrays.asList(order), collector.getClauses().get(ClauseType.OrderBy));
        assertEquals(Arrays.asList(limit), collector.getClauses().get(ClauseType.Limit));

        // IN needs values, not a subquery; a union is never passed through
        ComparisonNode in = new SubqueryComparison(new ColumnNode("a", null, null), ComparisonOperator.IN, null,
                new SubqueryNode("SELECT b FROM u", select(null)));
        SelectQuery union = select(new LogicalNode(equal("1"), LogicalOperator.And, in));
        union.setUnion(select(null));
        collector = new ClauseCollector(new StatementInfo(union));
        assertEquals(SupportLevel.None, collector.getState());
        assertEquals(Arrays.asList(in), collector.getClauses().get(ClauseType.Where));
        assertTrue(collector.getClauses().containsKey(ClauseType.Union));

        // A null statement is treated as Partial, not as an error.
        assertEquals(SupportLevel.Partial, new ClauseCollector(null).getState());
    }

    @Test
    void catalogScriptsAndTableInfos() {
        SplunkRsdCatalog catalog = SplunkRsdCatalog.forSplunk();
        assertEquals(20, catalog.getScriptNames().length);
        // Scripts are looked up by file name with the .rsd suffix; the bare table name gives null.
        assertTrue(catalog.getScript("datamodels.rsd").contains("splunkadoDelete"));
        assertNull(catalog.getScript("DataModels"));
        List<String[]> infos = catalog.getTableInfos();
        // Each info is a string array whose third element is the table name; the third entry is
        // SearchJobs.
        assertEquals("SearchJobs", infos.get(2)[2]);
        // An unknown catalog name gives an empty catalog, not null.
        assertEquals(0, SplunkRsdCatalog.getCatalog("x").getScriptNames().length);
    }

    @Test
    void tableConfigurationFromCatalogScripts() {
        Connection connection = new Connection();
        // The lower-case name resolves to the table's declared name, Datasets.
        TableSettings settings = ConfigParser.parse(connection, "datasets");
        assertEquals("Datasets", settings.getTableName());
        assertEquals("/json/entry/content", settings.getProperty("REPEATELEMENTXPATH"));
        // An unset table path comes back as an empty string, not null.
        assertEquals("", settings.getProperty("OTHER:TABLEPATH"));

        DataModelDef models = ConfigParser.parse(connection, null, null, "DataModels", true, true);
        assertEquals("true", models.getColumn("name").getProperty("OTHER:REQUIREINSERT"));
        assertTrue(models.getColumn("Id").isKey() && models.getColumn("Id").isReadOnly());
        assertEquals(Types.BOOLEAN, models.getColumn("Provisional").getType());
        assertEquals(Types.TIMESTAMP, models.getColumn("UpdatedAt").getType());
        assertEquals("content_dataset.commands", models.getColumn("DatasetCommands").getProperty("other:internalname"));
        // DatamodelId of Datasets carries a foreign key given as table.column.
        assertEquals("DataModels.Id", ConfigParser.parse(connection, null, null, "Datasets", true, false).getColumn("DatamodelId").getForeignKey());
        // Asking for a column the model lacks throws, rather than returning null.
        assertEquals(393220, assertThrows(QueryException.class, () -> models.getColumn("nope")).getCode());
    }

    @Test
    void adhocSearchLevelTakesItsWords() {
        // verbose, fast and smart are words
        assertEquals(Types.VARCHAR, ConfigParser.parse(new Connection(), null, null, "SearchJobs", false, true).getColumn("AdhocSearchLevel").getType());
    }
}
