package RalteZo;

/**
 * A table named in a FROM clause.
 */
public class TableReference {

    private final String name;
    private TableName tableName;

    /**
     * A plain name has no full name, so getTableName builds one with a null catalog and schema.
     */
    public TableReference(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A reference to the table of the full name. */
    public TableReference(TableName tableName) {
        // Keeps the short name as well, so getName answers for both constructors.
        this(tableName.getName());
        this.tableName = tableName;
    }

    /** The full name: with catalog and schema when the reference was made from one. */
    public TableName getTableName() {
        return tableName != null ? tableName : TableName.of(null, null, name);
    }
}
