package RalteZo;

/**
 * A literal value of the query model: its type and its text.
 */
public class Literal {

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
}
