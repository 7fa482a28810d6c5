package RalteZo;

/**
 * The full name of a table: catalog, schema (either may be null) and name.
 */
public class TableName {

    private final String catalog;
    private final String schema;
    private final String name;

    private TableName(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    /**
     * This is the only way to build one. Any part may be null, and nothing is checked or
     * normalized.
     */
    public static TableName of(String catalog, String schema, String name) {
        return new TableName(catalog, schema, name);
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    /** A reference to this table, as a FROM clause names it. */
    public TableReference toRef() {
        return new TableReference(this);
    }
}
