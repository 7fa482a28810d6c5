package RalteZo;

/**
 * The comparison operators of conditions and of value comparison.
 */
public enum ComparisonOperator {
    /**
     * The order must match SYMBOLS in ComparisonNode.
     */
    EQUAL, NOT_EQUAL, SMALLER, SMALLER_EQUAL, BIGGER, BIGGER_EQUAL, IN, IS, IS_NOT, LIKE
}
