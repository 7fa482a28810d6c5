package RalteZo;

/**
 * A generated query on a table: the SELECT it runs (which reads that table unless it names another).
 */
public class QueryBuilder {

    /**
     * Both start null and stay so until set; the getters return them as they are.
     */
    private TableName table;
    private SelectBuilder select;

    /** The outer statement is given for a nested query; a top-level one has none (null). */
    public QueryBuilder(QueryBuilder outer) {
    }

    public TableName getTable() {
        return table;
    }

    public void setTable(TableName table) {
        this.table = table;
    }

    public SelectBuilder getSelect() {
        return select;
    }

    public void setSelect(SelectBuilder select) {
        this.select = select;
    }
}
