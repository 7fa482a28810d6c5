package RalteZo;

/**
 * The definition of a column: its name, SQL type (a java.sql.Types code and its name), scale and
 * the attributes of its schema entry, read without regard to case.
 */
public class ColumnDef {

    private String name;
    private int type;
    private String typeName;
    private int scale;
    /**
     * Case is ignored, so "Key" and "key" name the same property.
     */
    private final java.util.Map<String, String> properties = new java.util.TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    /**
     * This constructor leaves scale at 0.
     */
    public ColumnDef(String name, int type, String typeName) {
        this.name = name;
        this.type = type;
        this.typeName = typeName;
    }

    /** A column of the given type and scale, such as the element column of an array. */
    public ColumnDef(String name, int type, String typeName, int scale) {
        this(name, type, typeName);
        this.scale = scale;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getScale() {
        return scale;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public boolean isKey() {
        // An unset key attribute means false.
        return PropertyUtil.toBoolean(getProperty("key"), false);
    }

    public boolean isReadOnly() {
        return PropertyUtil.toBoolean(getProperty("readonly"), false);
    }

    /** The referenced column, such as DataModels.Id, or null. */
    public String getForeignKey() {
        return getProperty("reference");
    }

    /** The alias of the column in its schema entry, or null. */
    public String getAlias() {
        return getProperty("alias");
    }
}
