package RalteZo;

/**
 * A parsed SELECT: FROM, select list, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT, OFFSET,
 * DISTINCT and an optional UNION with another SELECT.
 */
public class SelectQuery extends QueryContext implements JoinExpression {

    private final FromClause from;
    /**
     * GROUP BY and ORDER BY start empty, so loops over them need no null check.
     */
    private NodeList<QueryNode> groupBy = new NodeList<QueryNode>();
    private ConditionNode having;
    private NodeList<OrderItem> orderBy = new NodeList<OrderItem>();
    /**
     * SelectTranslator reads limit and offset directly, to tell a given clause from none.
     */
    Expression limit;
    Expression offset;
    private boolean distinct;
    private SelectQuery union;

    public SelectQuery(FromClause from, NodeList<FieldNode> columns, ConditionNode where) {
        // from must have a table, and that table's name goes to QueryContext.
        super(from.getTable().getName(), columns, where);
        this.from = from;
    }

    public FromClause getFrom() {
        return from;
    }

    /** The full name of the FROM table. */
    public TableName getTable() {
        return from.getTable().getTableName();
    }

    public NodeList<QueryNode> getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(NodeList<QueryNode> groupBy) {
        this.groupBy = groupBy;
    }

    public ConditionNode getHaving() {
        return having;
    }

    public void setHaving(ConditionNode having) {
        this.having = having;
    }

    public NodeList<OrderItem> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(NodeList<OrderItem> orderBy) {
        this.orderBy = orderBy;
    }

    /** The row limit, -1 when there is none. */
    public int getLimit() {
        // -1 is also the default passed to asInt.
        return limit == null ? -1 : limit.getNodeValue().asInt(-1);
    }

    public void setLimit(Expression limit) {
        this.limit = limit;
    }

    /** The rows skipped, -1 when there is no OFFSET. */
    public int getOffset() {
        return offset == null ? -1 : offset.getNodeValue().asInt(-1);
    }

    public void setOffset(Expression offset) {
        this.offset = offset;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public void setUnion(SelectQuery union) {
        this.union = union;
    }

    /** A single-table SELECT, without joins or union, can go to one search. */
    public boolean isTranslatable() {
        // Only union and joins decide this; no other clause is checked.
        return union == null && from.getJoins().isEmpty();
    }

    public QueryBlock getBlock() {
        // A new block is built on each call.
        return union == null ? new SelectBlock(this) : new UnionBlock(this);
    }
}
