/*
 * Holds a table's column definitions and looks them up by name, comparing names without regard to
 * case through PropertyUtil.equalsIgnoreCase.
 */
package RalteZo;

/**
 * The columns of a table, found by name without regard to case.
 */
public class DataModelDef {

    private final ColumnDef[] columns;

    public DataModelDef(ColumnDef[] columns) {
        this.columns = columns;
    }

    public ColumnDef[] getColumns() {
        return columns;
    }

    public boolean hasColumn(String name) {
        for (ColumnDef column : columns) {
            if (PropertyUtil.equalsIgnoreCase(column.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans in array order, so when two names differ only in case the first one wins; a name that
     * matches none raises a QueryException from Errors.create rather than returning null.
     */
    public ColumnDef getColumn(String name) throws QueryException {
        for (ColumnDef column : columns) {
            if (PropertyUtil.equalsIgnoreCase(column.getName(), name)) {
                return column;
            }
        }
        throw Errors.create(393220, ErrorCategory.SQL, "Column '{0}' does not exist.", new Object[] {name});
    }

    public String getColumnName(int index) {
        return columns[index].getName();
    }
}
