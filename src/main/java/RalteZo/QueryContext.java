package RalteZo;

/**
 * A parsed statement: its table, its column list (with the assigned values of INSERT and UPDATE)
 * and its WHERE condition.
 */
public class QueryContext {

    private final String tableName;
    private final NodeList<FieldNode> columns;
    private ConditionNode where;

    public QueryContext(String tableName) {
        this(tableName, new NodeList<FieldNode>(), null);
    }

    public QueryContext(String tableName, NodeList<FieldNode> columns, ConditionNode where) {
        this.tableName = tableName;
        this.columns = columns;
        this.where = where;
    }

    public String getTableName() {
        return tableName;
    }

    public NodeList<FieldNode> getColumns() {
        return columns;
    }

    public ConditionNode getWhere() {
        return where;
    }

    public void setWhere(ConditionNode where) {
        this.where = where;
    }

    /** Runs the statement; the base has nothing to run, as the engine runs queries itself. */
    public void execute(ExecutionContext context) throws Exception {
    }
}
