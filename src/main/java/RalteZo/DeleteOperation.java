package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's SQL DELETE: it settles the target table, the mode (bulk or direct) and the key
 * columns through the hooks its subclasses override, and gives the SQL statements the delete runs.
 */
public abstract class DeleteOperation {

    /** The option under which the source configures how its deletes are optimized. */
    protected OptionKey optimizationBehavior;
    /** A direct delete runs the DELETE alone; a bulk one first reads the keys of the rows to delete. */
    protected boolean directDelete;
    protected DeleteQuery query;
    protected OptionMap settings;
    protected TableName targetTable;
    /** The keys deleted per batch of a bulk delete; 0 for one batch. */
    protected int batchSize;
    protected ServiceRegistry services;
    private String command;

    /**
     * The statements the delete runs, in order: for a bulk delete, unless the source deletes every
     * row at once, the query of the key columns from the temp table; then the DELETE.
     */
    public List<String> execute(DeleteQuery query, OptionMap settings, ServiceRegistry services) throws Exception {
        // The hooks read these fields, so they are set before any hook runs.
        this.query = query;
        this.settings = settings;
        this.services = services;
        // Checked before getTargetTable, which may assume a table exists.
        if (!hasTargetTable()) {
            throw new QueryException("The DELETE names no table.");
        }
        targetTable = getTargetTable();
        // Must run before the directDelete test. An override that replaces it has to set
        // directDelete itself.
        prepareDelete();
        ColumnList<ColumnExpr> columns = resolveColumns();
        List<String> statements = new ArrayList<String>();
        // The default resolveDeleteAll returns -1, so every bulk delete gets the key query unless
        // a subclass returns 0.
        if (!directDelete && resolveDeleteAll(query.getRequest(), query.getStatement()) != 0) {
            List<ColumnDef> keys = new ArrayList<ColumnDef>();
            for (ColumnExpr column : columns) {
                // Only columns with a definition marked as key count, so keyColumns may be empty.
                if (column.getDefinition() != null && column.getDefinition().isKey()) {
                    keys.add(column.getDefinition());
                }
            }
            statements.add(buildTempTableQuery(columns, keys.toArray(new ColumnDef[0])));
        }
        // The DELETE is always the last statement.
        statements.add(buildDeleteSql(columns));
        return statements;
    }

    /** The command the delete runs as, such as DELETE, or null when none was set. */
    public String getCommand() {
        return command;
    }

    protected void prepareDelete() throws Exception {
        directDelete = !isBulkDelete();
    }

    /** For a bulk delete: 0 when the source deletes every row at once, -1 when rows go by key. */
    protected int resolveDeleteAll(DeleteRequest request, QueryContext ctx) throws Exception {
        return -1;
    }

    protected abstract boolean hasTargetTable();

    protected abstract TableName getTargetTable();

    protected abstract String buildTempTableQuery(ColumnList<ColumnExpr> columns, ColumnDef[] keyColumns) throws Exception;

    protected abstract String buildDeleteSql(ColumnList<ColumnExpr> columns) throws Exception;

    protected abstract boolean isBulkDelete();

    protected abstract int getBatchSize();

    protected abstract ColumnList<ColumnExpr> resolveColumns() throws Exception;

    /** Sets the statement type code and name of the command the delete runs as. */
    protected void setCommand(int type, String name) {
        // Only the name is kept; getCommand returns it.
        command = name;
    }

    /** The table the delete targets, as metadata is looked up by. */
    protected TableName getIdentifier() {
        return targetTable;
    }

    protected DeleteQuery getQuery() {
        return query;
    }
}
