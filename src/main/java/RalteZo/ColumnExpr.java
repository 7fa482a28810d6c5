package RalteZo;

/**
 * A column of a generated statement: its name, and its definition when the table's metadata gave one.
 */
public class ColumnExpr {

    private final String name;
    /**
     * Null when there is no metadata; ColumnRef always passes null.
     */
    private final ColumnDef definition;

    public ColumnExpr(String name, ColumnDef definition) {
        this.name = name;
        this.definition = definition;
    }

    public String getName() {
        return name;
    }

    public ColumnDef getDefinition() {
        return definition;
    }
}
