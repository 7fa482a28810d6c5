package RalteZo;

/**
 * Receives the WHERE criteria of a query that compare with a subquery, with that subquery.
 */
public interface QueryVisitor {

    /**
     * The subquery is the one the given criterion compares against.
     */
    void visitCriteria(ComparisonNode criteria, SelectQuery subQuery);
}
