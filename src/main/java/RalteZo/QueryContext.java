package RalteZo;

/**
 * A parsed statement: its table, its column list (with the assigned values of INSERT and UPDATE)
 * and its WHERE condition.
 */
public class QueryContext {

    private final String tableName;
    private final NodeList<FieldNode> columns;
    private ConditionNode where;
    /**
     * Defaults to SELECT, so a context built for a write reports SELECT until setOperation is
     * called.
     */
    private SearchOperation operation = SearchOperation.SELECT;

    public QueryContext(String tableName) {
        // Starts with an empty column list rather than null, and no WHERE.
        this(tableName, new NodeList<FieldNode>(), null);
    }

    public QueryContext(String tableName, NodeList<FieldNode> columns, ConditionNode where) {
        this.tableName = tableName;
        // The list is kept as given, not copied, so changes through getColumns show in the
        // caller's list too.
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

    /** The table, as a name without catalog or schema. */
    public TableName getTable() {
        return TableName.of(null, null, tableName);
    }

    /** SELECT unless set: INSERT, UPDATE or DELETE for a write. */
    public SearchOperation getOperation() {
        return operation;
    }

    public void setOperation(SearchOperation operation) {
        this.operation = operation;
    }

    /** The statement's command word, such as UPDATE. */
    public String getCommand() {
        // The enum constant's name, so renaming a SearchOperation constant changes the command
        // text.
        return operation.name();
    }

    /** Whether the statement names no table. */
    public boolean isEmpty() {
        return PropertyUtil.isEmpty(tableName);
    }

    /** Runs the statement; the base has nothing to run, as the engine runs queries itself. */
    public void execute(ExecutionContext context) throws Exception {
    }
}
