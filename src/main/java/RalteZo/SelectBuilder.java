package RalteZo;

/**
 * The SELECT of a generated statement: its columns and the table it reads.
 */
public class SelectBuilder {

    /**
     * This is null until setFrom is called.
     */
    private TableReference from;
    /**
     * The column list starts empty rather than null.
     */
    private ColumnList<? extends ColumnExpr> columns = new ColumnList<ColumnExpr>();

    /** The outer statement is given for a nested SELECT; a top-level one has none (null). */
    public SelectBuilder(QueryBuilder outer) {
    }

    public TableReference getFrom() {
        return from;
    }

    public void setFrom(TableReference from) {
        this.from = from;
    }

    public ColumnList<? extends ColumnExpr> getColumns() {
        return columns;
    }

    /**
     * This replaces the list, and a null given here is kept as is.
     */
    public void setColumns(ColumnList<? extends ColumnExpr> columns) {
        this.columns = columns;
    }
}
