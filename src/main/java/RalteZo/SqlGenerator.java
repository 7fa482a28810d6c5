package RalteZo;

/**
 * Writes SQL text from query builders, with every name quoted in brackets ([a].[b]); the queries it
 * writes hold names only, no values.
 */
public class SqlGenerator {

    private final StringBuilder sql = new StringBuilder();

    public static SqlGenerator create() {
        return new SqlGenerator();
    }

    /** Appends "SELECT columns FROM table", or SELECT * when the query names no columns. */
    public void append(QueryBuilder query) {
        SelectBuilder select = query.getSelect();
        StringBuilder columns = new StringBuilder();
        for (ColumnExpr column : select.getColumns()) {
            // Each column name is quoted on its own, and the names are separated by ", ".
            columns.append(columns.length() == 0 ? "" : ", ").append(quote(column.getName()));
        }
        // The FROM table is used when the select has one, else the query's table.
        TableName from = select.getFrom() != null ? select.getFrom().getTableName() : query.getTable();
        // This appends to any earlier text with no separator, so one generator holds one query.
        sql.append("SELECT ").append(columns.length() == 0 ? "*" : columns).append(" FROM ").append(quoteName(from));
    }

    public String toSql() {
        return sql.toString();
    }

    /** The table's catalog, schema and name, those that are set, each quoted. */
    public String quoteName(TableName table) {
        StringBuilder name = new StringBuilder();
        for (String part : new String[] {table.getCatalog(), table.getSchema(), table.getName()}) {
            // Empty parts are skipped: a name alone gives [t], a schema and name give [s].[t], and
            // nothing set gives "".
            if (!PropertyUtil.isEmpty(part)) {
                name.append(name.length() == 0 ? "" : ".").append(quote(part));
            }
        }
        return name.toString();
    }

    private static String quote(String name) {
        // A ']' inside a name is doubled, so a]b becomes [a]]b].
        return "[" + name.replace("]", "]]") + "]";
    }
}
