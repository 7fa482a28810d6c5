package RalteZo;

/**
 * The operators that join two conditions.
 */
public enum LogicalOperator {
    /**
     * The names are upper-cased in the SQL text, so And becomes AND.
     */
    And, Or
}
