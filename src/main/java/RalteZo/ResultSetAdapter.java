/*
 * Wraps a StatementEngine and exposes its settings, column metadata, row fetching and execution as
 * unchecked methods, rethrowing each ComponentException as ComponentRuntimeException. The adapter
 * is the engine's event sink and forwards each event to a StatementListener, which setListener can
 * swap at any time; events are dropped while none is set. The three-argument constructor applies
 * the engine defaults inside an initializing window. The column getters read the engine's column
 * list on every call, so they show whatever the engine currently holds.
 */
package RalteZo;

public class ResultSetAdapter implements StatementEvents {
    private StatementEngine _stmt = null;
    private StatementListener _listener = null;
    public ResultSetAdapter() {
        this(null);
    }

    public ResultSetAdapter(StatementListener listener) {
        this(listener, null);
    }

    public ResultSetAdapter(StatementListener listener, Object transObj) {
        _listener = listener;
        try {
            // With no transObj, the adapter itself fills the engine's second argument as well as
            // its first.
            _stmt = new StatementEngine(this, (transObj == null) ? this : transObj);
            // The defaults below are set while initializing is true; the flag is cleared after the
            // try block.
            _stmt.initializing = true;
            _stmt.setReadOnly(false);
            _stmt.setAutoCommit(true);
            _stmt.setQuery("");
            _stmt.setCatalog("");
            _stmt.setSchema("");
            _stmt.setTable("");
            _stmt.setIncludeHidden(false);
            _stmt.setStreaming(true);
            _stmt.setFilter("");
            _stmt.setSort("");
            _stmt.setCursorName("");
            _stmt.setTimeZone("");            
        } catch (ComponentException e) {
        }
        _stmt.initializing = false;
    }
    
    /**
     * Replaces the target of forwarded events; passing null makes every on* callback a no-op.
     */
    public void setListener(StatementListener listener) {
    	_listener = listener;
    }

    /**
     * Unlike the constructor's defaults, a failure from a setter here reaches the caller as
     * ComponentRuntimeException.
     */
    public void setAutoCommit(boolean flag) {
        try {
            _stmt.setAutoCommit(flag);
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public void setQuery(String str) {
        try {
            _stmt.setQuery(str);
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public void setCatalog(String str) {
        try {
            _stmt.setCatalog(str);
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public void setStreaming(boolean flag) {
        try {
            _stmt.setStreaming(flag);
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public int getColumnCount() {
        // Each of the column getters below asks for the column list again and looks up the entry
        // by index.
        return( _stmt.getColumns().size() );
    }

    public int getColumnType(int index) {
        int type = _stmt.getColumns().get(index).getType();

        return( type );
    }

    public String getColumnName(int index) {
        String name = _stmt.getColumns().get(index).getName();

        return( name );
    }

    public String getColumnTypeName(int index) {
        String type_name = _stmt.getColumns().get(index).getTypeName();

        return( type_name );
    }

    public String getQuery() {
        return( _stmt.getQuery() );
    }

    public int getRowCount() {
        return( _stmt.getRowCount() );
    }

    public String getCatalog() {
        return( _stmt.getCatalog() );
    }

    public String getSchema() {
        return( _stmt.getSchema() );
    }

    public void setCursorName(String str) {
        try {
            _stmt.setCursorName(str);
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public String getTable() {
        return( _stmt.getTable() );
    }

    public String getCursorName() {
        return( _stmt.getCursorName() );
    }

    /**
     * The char range goes straight to the engine; offset and length are not checked here.
     */
    public void write(char[] chars, int offset, int length) {
        try {
            _stmt.write(chars, offset, length);
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public String config(String str) {
        try {
            return( _stmt.config(str) );
        } catch (ComponentException e) {
            throw new ComponentRuntimeException(e);
        }
    }

    public int fetch(int limit) {
	    try {
	    	return( _stmt.fetch(limit) );
	    } catch (ComponentException e) {
	    	throw new ComponentRuntimeException(e);
	    }
    }

    public String getValue(int index) {
	try {
	    return( _stmt.getValue(index) );
	} catch ( ComponentException e ) {
	    throw new ComponentRuntimeException(e);
	}
    }

    public int getRowIndex() {
	try {
	    return( _stmt.getRowIndex() );
	} catch ( ComponentException e ) {
	    throw new ComponentRuntimeException(e);
	}
    }

    /**
     * execute and executeUpdate both return the engine's boolean unchanged.
     */
    public boolean execute(String str) {
	try {
	    return( _stmt.execute(str) );
	} catch ( ComponentException e ) {
	    throw new ComponentRuntimeException(e);
	}
    }

    public void cancel() {
	try {
	    _stmt.cancel();
	} catch ( ComponentException e ) {
	    throw new ComponentRuntimeException(e);
	}
    }

    public void close() {
	try {
	    _stmt.close();
	} catch ( ComponentException e) {
	    throw new ComponentRuntimeException(e);
	}
    }

    public boolean executeUpdate(String str) {
	try {
	    return( _stmt.executeUpdate(str) );
	} catch (ComponentException e) {
	    throw new ComponentRuntimeException(e);
	}
    }

    /**
     * Only dispose checks _stmt for null before calling it; every other wrapper calls the engine
     * directly.
     */
    public void dispose() {
	try {
	    if(_stmt != null) {
		_stmt.dispose();
		}
	} catch ( ComponentException e ) {
	    throw new ComponentRuntimeException(e);
	}
    }

    /**
     * Each event handler below forwards its arguments unchanged and does nothing when _listener is
     * null.
     */
    @Override
    public void onStart(String text)
    {
    	if(_listener != null) {
    		_listener.onStart(text);
    	}
    }

    @Override
    public void onEnd()
    {
    	if (_listener != null) {
    		_listener.onEnd();
    	}
    }

    @Override
    public void onText(String text)
    {
    	if(_listener != null) {
    		_listener.onText(text);
    	}
    }

    @Override
    public void onError(int code, String description)
    {
    	if(_listener != null) {
    		_listener.onError(code, description);
    	}
    }

    @Override
    public void onComment( String text)
    {
    	if(_listener != null) {
    		_listener.onComment(text);
    	}
    }

    @Override
    public void onWarning( String text)
    {
    	if (_listener != null) {
    		_listener.onWarning(text);
    	}
    }
    
	@Override
	public void onReset()
	{
		if(_listener != null) {
    		_listener.onReset();
		}
	}
	
	@Override
	public void onLog(String text) {
		if(_listener != null) {
    		_listener.onLog(text);
		}		
	}
}
