/*
 * Builds one RecordReader per wrapper, passing itself as the engine's listener along with the
 * cookie, or itself when no cookie is given, and then applies fixed defaults. Afterwards the
 * public methods forward to the engine: field metadata comes from its field table, settings and
 * entries are passed through, and feed, advance, finish and reset drive it. Engine events come
 * back through the ParseListener methods.
 */
package RalteZo;

/**
 * Adapts a RecordReader to a plain API: parse events from the engine are forwarded to an optional
 * ParseCallback, and ParseException from engine calls is rethrown as ReaderException.
 */
public class ReaderWrapper implements ParseListener {

	private RecordReader engine = null;
	private ParseCallback listener = null;

	public ReaderWrapper() {
		this(null);
	}

	public ReaderWrapper(ParseCallback callback) {
		this(callback, null);
	}

	public ReaderWrapper(ParseCallback callback, Object cookie) {
		super();

		this.listener = callback;

		boolean defMultiValue = false;
		boolean defStrict = false;
		int defRowLimit = 0;
		byte[] rowTerminator = new byte[0];
		// Starting buffer size 0x800, that is 2048.
		int defInitialBuffer = 0x800;
		boolean defTrim = false;
		int defMaxBuffer = 0;
		int defSkipRows = 0;

		try {
			engine = new RecordReader(this, (cookie != null) ? cookie : this);
			// configuring stays true for the whole default sequence and is cleared after it; a
			// ParseException from any setter ends the sequence, leaves the remaining defaults
			// unapplied and is not reported to the caller.
			engine.configuring = true;
			engine.setMultiValue(defMultiValue);
			engine.setRowTerminator(rowTerminator);
			engine.setRowLimit(defRowLimit);
			engine.setInitialBufferSize(defInitialBuffer);
			engine.setTrimFields(defTrim);
			engine.setMaxBufferSize(defMaxBuffer);
			engine.setStrict(defStrict);
			engine.setEnabled(true);
			engine.setLimit(defSkipRows);

			// setTrim gets the same default as setTrimFields.
			engine.setTrim(defTrim);
			engine.setFlags(0);
			engine.setKeyMode(3);

		} catch (ParseException e) {
		}

		engine.configuring = false;
	}

	public Object[] keys() {
		// Returns a new array of the engine's current field names, so later changes to the field
		// table do not alter it.
		return engine.getFields().keySet().toArray();
	}

	public boolean hasKey(String key) {
		return engine.getFields().containsKey(key);
	}

	/**
	 * The field lookups below assume the name is known to the engine; an unknown name makes the
	 * lookup result null and the getter throws NullPointerException.
	 */
	public int getFieldIndex(Object name) {
		return engine.getFields().get(name).getIndex();
	}

	public boolean isFieldHidden(Object name) {
		return engine.getFields().get(name).isHidden();
	}

	public boolean isFieldMultivalue(Object name) {
		return engine.getFields().get(name).isMultivalue();
	}

	public String getFieldType(Object name) {
		return engine.getFields().get(name).getType();
	}

	public int getFieldSize(Object name) {
		return engine.getFields().get(name).getSize();
	}

	public int getRowCount() {
		return engine.getRowCount();
	}

	

	/**
	 * Each setter and protocol method below wraps a ParseException in ReaderException; since none
	 * of them declares throws, ReaderException must be unchecked and callers need no try block.
	 */
	public void setStrict(boolean strict) {
		try {
			engine.setStrict(strict);
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}

	public void setLimit(int limit) {
		try {
			engine.setLimit(limit);
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}

	public void setTrim(boolean trim) {
		try {
			engine.setTrim(trim);
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}

	public void addEntry(int index, String name, String type, String size) {
		try {
			// The size is passed on as text and is not parsed here.
			engine.addEntry(new ParseEntry(index, name, type, size));
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}

	public String readValue(String name) {
		try {
			return engine.readValue(name);
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}

	public void setTerminator(String terminator) {
		try {
			engine.setTerminator(terminator);
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}
	
	//--------------------------------------------
	// Upper-level engine protocol wrappers...
	//--------------------------------------------
	public void advance() {
		try {
			engine.advance();
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}

	/**
	 * The range offset to offset+count is passed through unchanged, with no bounds check in the
	 * wrapper.
	 */
	public void feed(String name, byte[] buffer, int offset, int count) {
		try {
			engine.feed(name, buffer, offset, count);
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}

	public void finish() {
		try {
			engine.finish();
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}

	public void reset() {
		try {
			engine.reset();
		} catch (ParseException e) {
			throw new ReaderException(e);
		}
	}
	
	//--------------------------------------
	// Listener implementation...
	//--------------------------------------

	@Override
	public void onMessage(String name, int index, String value) {
		// The listener is null when the wrapper is built with the no-argument constructor, so each
		// callback checks it and drops the event in that case.
		if (listener != null)
			listener.onMessage(name, index, value);
	}

	@Override
	public void onConfirm(String name, int index, boolean[] flags) {
		if (listener != null)
			listener.onConfirm(name, index, flags);
	}

	@Override
	public void onData(String name, byte[] buffer, boolean edt) {
		if (listener != null)
			listener.onData(name, buffer, edt);
	}

	@Override
	public void onStatus(String name, int index, String value) {
		if (listener != null)
			listener.onStatus(name, index, value);
	}

	@Override
	public void onError(String name, int index, String value) {
		if (listener != null)
			listener.onError(name, index, value);
	}

	@Override
	public void onNotify(String document) {
		if (listener != null)
			listener.onNotify(document);
	}

	@Override
	public void onVerify(String id, byte[] xml, String host, String type, String key,
			boolean[] edt) {
		if (listener != null)
			listener.onVerify(id, xml, host, type, key, edt);
	}

	@Override
	public void onResults(String sid, String pid, String jobid, int[] gid,
			String[] score, String[] segid, String[] count) {
		if (listener != null)
			listener.onResults(sid, pid, jobid, gid, score, segid, count);
	}

	@Override
	public void onLog(String sid, String plot) {
		if (listener != null)
			listener.onLog(sid, plot);
	}
}
