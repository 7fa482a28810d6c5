/*
 * Runs the registry's operations in turn against the server named by the three arguments, all on
 * one shared connection. SYSVIEWS lists the views and picks the first index. That index's "other:"
 * settings become rsb:set elements of a script registered under the table name. SYSTABLECOLUMNS
 * then samples the index, and the script is registered again with typed attrs. Last, a filtered
 * SELECT runs through an ExecutionContext and EXECUTESTOREDPROCEDURE calls CreateIndex.
 */
package RalteZo;

import java.util.List;
import java.util.Map;

/**
 * Example host: plays the engine's part against a Splunk server (or the stand-in) through the
 * registry's operations. Arguments: base URL (ending in "/"), user, password.
 */
public class SplunkExample {

    public static void main(String[] args) throws Exception {
        Connection conn = new Connection();
        conn.setProperty("url", args[0]);
        conn.setProperty("user", args[1]);
        conn.setProperty("password", args[2]);
        conn.setProperty("Schema", "Splunk");

        // SYSVIEWS: reports, data model objects and indexes
        SchemaWriter views = new SchemaWriter();
        ((SchemaSource) op("SYSVIEWS")).initialize(new ProviderConfig(conn, views, "sys_views"));
        // Keeps only the first view whose other:isIndex is "true"; if no view has it, index stays
        // null and the getValue call below throws.
        SchemaRecord index = null;
        for (SchemaRecord view : views.getRows()) {
            System.out.println("view " + view.getValue("TableName") + ": " + view.getValue("other:search"));
            if ("true".equals(view.getValue("other:isIndex")) && index == null) {
                index = view;
            }
        }
        String table = index.getValue("TableName");

        // the engine registers the view's script with the view's settings
        StringBuilder sets = new StringBuilder();
        for (String name : index.getNames("*")) {
            String value = index.getValue(name);
            // Compares the first six characters ignoring case, so "Other:search" also matches;
            // settings with null values are skipped.
            if (name.regionMatches(true, 0, "other:", 0, 6) && value != null) {
                sets.append(set(name, value));
            }
        }
        // The first registration has no attrs; the column lookup that follows runs after it.
        conn.addScript(table + ".rsd", script(table, "", sets));

        // SYSTABLECOLUMNS: the index's columns, found from a sample of its events
        conn.setProperty("TypeDetectionScheme", "RowScan");
        PropertyMap request = new PropertyMap();
        request.set("tablename", table);
        StringBuilder attrs = new StringBuilder();
        for (Column column : ((RestDataSource) op("SYSTABLECOLUMNS")).getColumns(conn, request)) {
            System.out.println("column " + table + "." + column.getName() + " " + column.getTypeName());
            // The column name is escaped, but the type name is inserted as it is.
            attrs.append("<attr name=\"").append(esc(column.getName())).append("\" xs:type=\"").append(column.getTypeName()).append("\"/>");
        }
        // Registers under the same name again, with the columns and the same settings.
        conn.addScript(table + ".rsd", script(table, attrs.toString(), sets));

        // SELECT host, status, _time FROM <index> WHERE status = '500'
        NodeList<FieldNode> columns = new NodeList<FieldNode>();
        for (String name : new String[] {"host", "status", "_time"}) {
            columns.add(new ColumnNode(name, null, null));
        }
        SelectQuery select = new SelectQuery(new FromClause(new TableReference(table)), columns,
                new SimpleComparisonNode(new ColumnNode("status", null, null), ComparisonOperator.EQUAL, new Literal(LiteralType.STRING, "500")));
        // BaseSearchTask.configure reads the connection and query back from these two keys.
        ExecutionContext context = new ExecutionContext();
        context.setObject("connection", conn);
        context.setObject("query", select);
        ((SearchJobResultsTask) op("SELECT")).run(context);
        for (PropertyMap row : context.getResult().getRows()) {
            System.out.println("row " + row);
        }

        // EXECUTESTOREDPROCEDURE: CreateIndex
        PropertyMap values = new PropertyMap();
        values.set("operationName", "CreateIndex");
        values.set("XPath", "/feed/entry/content/s:dict/");
        values.set("RepeatElementXPath", "/feed/entry/content/s:dict/");
        values.set("Name", "example_idx");
        values.set("DataType", "event");
        CommandContext call = new CommandContext(conn, values);
        ((Command) op("EXECUTESTOREDPROCEDURE")).execute(call);
        for (PropertyMap row : call.getRows()) {
            System.out.println("CreateIndex " + row);
        }
    }

    /** A new instance of the class the registry names for the operation (its key ends in "." and the name). */
    static Object op(String name) throws ReflectiveOperationException {
        // Returns the first entry whose key ends in "." plus the name, so "SELECT" matches
        // "x.SELECT" but not "x.ASELECT". When several keys match, the map's iteration order
        // decides which one wins. The class needs a no-argument constructor.
        for (Map.Entry<String, Class> entry : SplunkOperationRegistry.operationClasses.entrySet()) {
            if (entry.getKey().endsWith("." + name)) {
                return entry.getValue().getDeclaredConstructor().newInstance();
            }
        }
        throw new ClassNotFoundException(name);
    }

    static String script(String table, String attrs, CharSequence sets) {
        // attrs goes in unescaped, because callers build it from already escaped parts.
        return "<rsb:script xmlns:rsb=\"urn:rsb\"><rsb:info title=\"" + esc(table) + "\">" + attrs + "</rsb:info>" + sets + "</rsb:script>";
    }

    static String set(String name, String value) {
        return "<rsb:set attr=\"" + esc(name) + "\" value=\"" + esc(value) + "\"/>";
    }

    static String esc(String text) {
        // "&" is replaced first so the ampersands of the later entities are not escaped again; for
        // example a<"b becomes a&lt;&quot;b. ">" and "'" are left unchanged.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
