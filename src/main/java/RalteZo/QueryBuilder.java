package RalteZo;

/**
 * Builds SQL statements for the engine; the optimizer rules are handed one.
 */
public class QueryBuilder {
}
