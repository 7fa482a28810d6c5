/*
 * Wraps a QueryStatement set up as read-only, scrollable and not auto-executing. It exposes the
 * statement's columns, properties, reset, load and close, rethrowing CoreException as
 * UncheckedDataException. The statement reports text events back to this wrapper, which forwards
 * each one to the optional StatementListener and drops it when there is none.
 */
package RalteZo;

import java.io.InputStream;

public class StatementWrapper implements TextEventListener
{
	private QueryStatement statement=null;
	private StatementListener listener=null;
	
	public StatementWrapper()
	{
		this(null);
	}

	public StatementWrapper(StatementListener listener)
	{
		this(listener,null);
	}
	
	public StatementWrapper(StatementListener listener,Object proxy)
	{
		this.listener=listener;
		try{
			// The proxy, or this wrapper when no proxy is given, is passed as the statement's
			// second argument.
			statement=new QueryStatement(this, proxy==null ? this : proxy);
			statement.configuring=true;
			statement.setAutoExecute(false);
			statement.setCatalog("");
			statement.setStatementType(4);
			statement.setSchema("");
			statement.setCommandText("");
			statement.setDefaultTable("");
			statement.setReadOnly(true);
			statement.setScrollable(true);
		}catch(CoreException ex){}
		// This is cleared outside the try so configuring ends even when a setter throws; that
		// setter's CoreException is dropped.
		statement.configuring=false;
	}
	
	public int getColumnCount()
	{
		return(statement.getColumns().size());
	}

	public String getColumnName(int idx)
	{
		return(statement.getColumns().get(idx).getName());
	}

	public String getTableName()
	{
		return(statement.getTableName());
	}

	public String getProperty(String name)
	{
		try{
			return(statement.getProperty(name));
		}catch(CoreException ex)
		{
			throw new UncheckedDataException(ex);
		}
	}

	public void setProperty(String name)
	{
		try{
			statement.setProperty(name);
		}catch(CoreException ex)
		{
			throw new UncheckedDataException(ex);
		}
	}

	public void reset()
	{
		try{
			// reset, load and close rethrow CoreException unchecked, so callers need no throws
			// clause.
			statement.reset();
		}catch(CoreException ex)
		{
			throw new UncheckedDataException(ex);
		}
	}

	public void load(InputStream in)
	{
		try{
			statement.load(in);
		}catch(CoreException ex)
		{
			throw new UncheckedDataException(ex);
		}
	}

	
	public void close()
	{
		try{
			if(statement!=null)
				statement.close();
		}catch(CoreException ex)
		{
			throw new UncheckedDataException(ex);
		}
	}

	@Override
	public void onRowIndex(int idx,boolean[] bs)
	{
		if(listener!=null)
			listener.onRowIndex(idx,bs);
	}
	
	@Override
	public void onProgress(int pct)
	{
		if(listener!=null)
			listener.onProgress(pct);
	}
	
	@Override
	public void onEvent(String sys, int orientation, int idx, String value,  boolean[] bs)
	{
		if(listener!=null)
			listener.onEvent(sys,orientation,idx,value,bs);
	}
	
	@Override
	public void onHeaders(String[] headers, boolean[] bs)
	{
		if(listener!=null)
			listener.onHeaders(headers,bs);
	}

	@Override
	public void onBlock(byte[] blk, String label, long off, int orientation)
	{
		if(listener!=null)
			listener.onBlock(blk, label, off, orientation);
	}

}
