package RalteZo;

/**
 * A block of a parsed SELECT as ClauseCollector walks it: its source, joins and clauses; a clause
 * that is absent is null (joins, GROUP BY and ORDER BY are empty instead).
 */
public abstract class QueryBlock {

    protected final SelectQuery query;

    protected QueryBlock(SelectQuery query) {
        this.query = query;
    }

    /** A derived source; select and union blocks read tables, so they have none. */
    public ConditionNode getSource() {
        return null;
    }

    public Iterable<JoinClause> getJoins() {
        // The FROM clause must be present: a null getFrom() throws NullPointerException here.
        return query.getFrom().getJoins();
    }

    public ConditionNode getWhere() {
        return query.getWhere();
    }

    public Iterable<QueryNode> getGroupBy() {
        return query.getGroupBy();
    }

    public Iterable<OrderItem> getOrderBy() {
        return query.getOrderBy();
    }

    public Object getLimit() {
        // Limit and offset are handed out as the query's raw fields, typed Object and unconverted.
        return query.limit;
    }

    public Object getOffset() {
        return query.offset;
    }
}
