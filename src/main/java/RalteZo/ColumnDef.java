package RalteZo;

/**
 * The definition of a column: its name and SQL type (a java.sql.Types code and its name).
 */
public class ColumnDef {

    private String name;
    private int type;
    private String typeName;

    public ColumnDef(String name, int type, String typeName) {
        this.name = name;
        this.type = type;
        this.typeName = typeName;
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
}
