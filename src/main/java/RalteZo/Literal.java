package RalteZo;

/**
 * A literal value of the query model: its type and its text.
 */
public class Literal extends Expression {

    private final LiteralType type;
    private final String value;

    public Literal(LiteralType type, String value) {
        this.type = type;
        this.value = value;
    }

    public LiteralType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return value;
    }

    /**
     * The value comes back as its text and is not converted by the type.
     */
    public Object getLiteral() {
        return value;
    }

    /** The java.sql.Types code of the literal. */
    public int getDataType() {
        // STRING maps to VARCHAR and DATETIME to TIMESTAMP. Any other type, NUMBER included, maps
        // to NUMERIC.
        return type == LiteralType.STRING ? java.sql.Types.VARCHAR
                : type == LiteralType.DATETIME ? java.sql.Types.TIMESTAMP : java.sql.Types.NUMERIC;
    }
}
