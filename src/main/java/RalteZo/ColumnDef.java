package RalteZo;

/**
 * A column definition: its java.sql.Types data type and scale.
 */
public class ColumnDef {

    private final int dataType;
    private final int scale;

    public ColumnDef(int dataType, int scale) {
        this.dataType = dataType;
        this.scale = scale;
    }

    public int getDataType() {
        return dataType;
    }

    public int getScale() {
        return scale;
    }
}
