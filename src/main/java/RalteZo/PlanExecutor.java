/*
 * Interface for executing a query plan and reading its rows. An implementation takes a query and
 * bound parameters, moves through results with advance and seek, and exposes the cursor, columns,
 * status and row count. It can also insert rows, take part in a transaction, filter row lists and
 * pass work to another executor given through setDelegate.
 */
package RalteZo;

import java.util.List;

/**
 * Executes a query plan and gives access to its rows.
 */
public interface PlanExecutor
{
	public void setQuery(Query query) throws Exception;
	
	// Binds parameters onto the query.
	public void bindParameters(Query query, int fetchIndex, ColumnDef[] bindings) throws Exception;

	public void setBounds(int skipScans, int newScans, int skipColumns, int newColumns);
	
	public boolean advance(boolean byRelativeIndex) throws Exception;
	
	public boolean seek(boolean sort) throws Exception;
	public List<Row> filterRows(List<Row> rows) throws Exception;
	public Cursor getCursor();
	public void setAutoCommit(boolean autoCommit) throws Exception;
	public void setTransaction(Transaction transaction) throws Exception;
	public Row insertRow(Row row) throws Exception;
	public Status getStatus();
	
	public void setListener(Listener listener);
	public boolean isEmpty();
	public boolean isOpen();
	// Reads all rows.
	public List<Row> readAll() throws Exception;
	public ColumnDef[] getColumns();
	
	public void setDelegate(PlanExecutor delegate);	
	public int getRowCount();
}
