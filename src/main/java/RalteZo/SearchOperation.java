package RalteZo;

/**
 * The kind of statement a query builder translates.
 */
public enum SearchOperation {
    /**
     * Any statement a builder translates must be one of these four.
     */
    SELECT, INSERT, UPDATE, DELETE
}
