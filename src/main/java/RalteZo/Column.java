package RalteZo;

/**
 * A column a data source reports for a table: a ColumnDef whose type is named as in the schema
 * scripts ("string", "integer", "datetime", ...), reading the result field given as its source
 * (other:internalname); attributes are its properties, and a hidden column is not listed.
 */
public class Column extends ColumnDef {

    public boolean hidden;

    public Column(String name, String type, String source, Object size, Object scale) {
        // size and scale are not kept. The type name is kept as given, next to its java.sql.Types
        // code.
        super(name, ConfigParser.toSqlType(type), type);
        setProperty("other:internalname", source);
    }

    public Column(String name) {
        // A string column that reads the result field of its own name.
        this(name, "string", name, null, null);
    }

    public void setAttribute(String name, String value) {
        setProperty(name, value);
    }

    public void setReadOnly(boolean readOnly) {
        // Stored as "true" or "false", which is what isReadOnly reads back.
        setProperty("readonly", String.valueOf(readOnly));
    }
}
