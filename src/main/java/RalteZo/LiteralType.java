package RalteZo;

/**
 * The type of a Literal.
 */
public enum LiteralType {
    /**
     * Literal.getDataType maps these to VARCHAR, TIMESTAMP and NUMERIC.
     */
    STRING, DATETIME, NUMBER
}
