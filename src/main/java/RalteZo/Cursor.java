package RalteZo;

/**
 * The rows a statement gives: their columns, the values by row and column, and paging.
 */
public interface Cursor {

    boolean hasRows() throws Exception;

    boolean hasMore() throws Exception;

    /**
     * Per-method contracts are not shown here; only the meaning of -1 from getTotalCount is fixed.
     */
    boolean skip(int count) throws Exception;

    void closeCursor() throws Exception;

    ColumnDef[] getColumns() throws Exception;

    Object fetchRow(int row) throws Exception;

    Object getValueAt(int row, int col) throws Exception;

    int getFetchSize();

    /** The total number of rows, or -1 when it is not known. */
    int getTotalCount() throws Exception;

    void setListener(CursorListener listener);
}
