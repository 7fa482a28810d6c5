package RalteZo;

/**
 * The definition of a column: its name, SQL type (a java.sql.Types code and its name) and scale.
 */
public class ColumnDef {

    private String name;
    private int type;
    private String typeName;
    private int scale;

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
}
