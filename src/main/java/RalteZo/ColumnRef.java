package RalteZo;

/**
 * A column named in a generated statement.
 */
public class ColumnRef extends ColumnExpr {

    public ColumnRef(String name) {
        super(name, null);
    }
}
