package RalteZo;

/**
 * Cursor over the results of a query, moving on to the cursor of the next statement on advance.
 */
public class StatementCursor implements CursorSource, Cursor
{
	private Query query;
	private Cursor cursor;

	public StatementCursor(Query query,Cursor cursor) throws QueryException
	{
		this.query=query;
		this.cursor=cursor;
	}
	

	/**
	 * Closes the current cursor and executes the next statement of the query
	 * 
	 * @return true if a new cursor was opened
	 */
	@Override
	public boolean advance() throws QueryException
	{
		try
		{
			// The old cursor is closed and the statement's results cleared before the done check,
			// so after a false return the cursor is null. Methods then return false, null, 0 or
			// -1.
			if(cursor!=null) // discard old cursor
			{
				cursor.closeCursor();
				cursor=null;
			}
			if(query.getStatement()!=null) // be sure it's cleared
				query.getStatement().clearResults();
		    if(query.isDone()||!query.hasNextStatement())
		    	return(false);
			PreparedQuery pstmt=query.getStatement();
			if(pstmt==null)
				throw(ErrorFactory.create(ErrorCategory.CORE,"No statement to execute."));
			// A null cursor from execute ends iteration.
			Cursor cr=pstmt.execute(query.getParameters());
		    if(cr==null)
		    	return(false);
		    else	
		    	cursor=cr;
		    return(true);
	    }catch(Exception ex)
	    {
	    	throw(ErrorFactory.wrap(ex,ErrorCategory.CORE));
	    }
	}
	
	@Override
	public boolean isDataCursor()
	{
		// True only when the current cursor is a DataCursor.
		if(cursor==null)
			return(false);
		if(cursor instanceof DataCursor)
				return(true);
		return(false);
	}

	@Override
	public boolean hasRows() throws QueryException
	{
		try
		{
			if(cursor==null)
				return(false);
			return(cursor.hasRows());
	    }catch(Exception ex)
	    {
	    	throw(ErrorFactory.wrap(ex,ErrorCategory.CORE));
	    }
	}
	
	@Override
	public boolean hasMore() throws QueryException
	{
		try
		{
			if(cursor==null)
				return(false);
			return(cursor.hasMore());
	    }catch(Exception ex)
	    {
	    	throw(ErrorFactory.wrap(ex,ErrorCategory.CORE));
	    }
	}
	
	@Override
	public boolean skip(int count) throws QueryException
	{
		try
		{
			if(cursor==null)
				return(false);
			return(cursor.skip(count));
	    }catch(Exception ex)
	    {
	    	throw(ErrorFactory.wrap(ex,ErrorCategory.CORE));
	    }
	}
	
	/**
	 * Close the cursor and the query
	 */
	@Override
	public void closeCursor() throws QueryException
	{
		try
		{
			// The cursor is closed before the query. The cursor field is left set.
			if(cursor!=null)
				cursor.closeCursor();
			if(query!=null)
				query.close();
		}catch(Exception ex)
	    {
	    	throw(ErrorFactory.wrap(ex,ErrorCategory.CORE));
	    }
	}

	/**
	 * Get the column datatype metadata for this cursor
	 * @return the columns
	 */
	@Override
	public ColumnDef[] getColumns() throws QueryException
	{
		try
		{
			if(cursor==null) // nothing to do
				return(null);
			return(cursor.getColumns());
		}catch(Exception ex)
	    {
	    	throw(ErrorFactory.wrap(ex,ErrorCategory.CORE));
	    }
	}
	
	/**
	 * Fetches this rows values and returns a value object
	 */	
	@Override
	public Object fetchRow(int row) throws QueryException
	{
		try
		{
			// Needs a current cursor; without one, the resulting exception is wrapped as CORE.
			return(cursor.fetchRow(row));
		}catch(Exception ex)
	    {
			throw(ErrorFactory.wrap(ex,ErrorCategory.CORE));
	    }
	}
	
	/**
	 * Returns the value for the specified column index at the specified row
	 * @param col index of column
	 * @param row index of row
	 */
	@Override
	public Object getValueAt(int row, int col) throws Exception
	{
		try
		{
			return(cursor.getValueAt(row,col));
		}catch(Exception ex)
	    {
			throw(ErrorFactory.wrap(ex,ErrorCategory.CORE));
		}
	}

	@Override
	public int getFetchSize()
	{
		if(cursor!=null)
			return(cursor.getFetchSize());
		return(0);
	}
	
	/**
	 * get the total number of rows represented by this cursor if known.
	 * @return total number of rows, or -1 if unknown
	 */
	@Override
	public int getTotalCount() throws Exception
	{
		if(cursor!=null)
			return(cursor.getTotalCount());
		return(-1);
	}
	
	@Override
	public void setListener(CursorListener listener)
	{
		// Needs a current cursor; nothing is wrapped here.
		cursor.setListener(listener);
	}

	public Cursor getCursor()
	{
		return(cursor);
	}
	
}
