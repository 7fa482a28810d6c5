/*
 * Holds the mutable text and counter state of one query as a set of text buffers plus a few
 * numbers and switches. The constructor and reset bring every field to the same empty starting
 * point, so a new instance and a reset one look alike. Only some of the buffers and the done
 * switch have getters here. Cloning gives a copy whose buffers are separate objects holding the
 * same text.
 */
package RalteZo;

public class QueryState implements Cloneable {
	private TextBuffer catalog = new TextBuffer();
	private TextBuffer schema = new TextBuffer();
	private TextBuffer table = new TextBuffer();
	private TextBuffer column = new TextBuffer();
	private TextBuffer name = new TextBuffer();
	private TextBuffer flag = new TextBuffer();
	private TextBuffer tableName = new TextBuffer();
	private TextBuffer owner = new TextBuffer();
	private TextBuffer prefix = new TextBuffer();
	private TextBuffer quote = new TextBuffer();
	private TextBuffer escape = new TextBuffer();
	private TextBuffer comment = new TextBuffer();
	private TextBuffer remark = new TextBuffer();
	private TextBuffer defaultValue = new TextBuffer();
	private TextBuffer alias = new TextBuffer();
	private TextBuffer hint = new TextBuffer();
	private int count;
	private boolean done;
	private TextBuffer qualifier = new TextBuffer();
	private TextBuffer suffix = new TextBuffer();
	private boolean flagged;
	private long position;
	private int size;
	private TextBuffer extra = new TextBuffer();
	private boolean enabled;
	private TextBuffer extraInfo = new TextBuffer();
	private int total;
	private TextBuffer buffer = new TextBuffer();
	
	public QueryState() {
		// Calling reset here keeps the initial values in one place rather than repeating them in
		// field initialisers.
		reset();
	}
	
	/**
	 * Counters and switches go back to zero or false first, then each buffer is cleared in place
	 * rather than replaced with a new object.
	 */
	public void reset() {
		count = 0;
		done = false;
		flagged = false; 
		position = 0;
		size = 0;
		enabled = false;
		total = 0;
		
		catalog.clear();
		schema.clear();
		table.clear();
		column.clear();
		name.clear();
		flag.clear();
		tableName.clear();
		owner.clear();
		prefix.clear();
		quote.clear();
		escape.clear();
		comment.clear();
		remark.clear();
		defaultValue.clear();
		alias.clear();
		hint.clear();
		qualifier.clear();
		suffix.clear();
		extra.clear();
		extraInfo.clear();
		buffer.clear();
	}

	public String getCatalog() {
		return catalog.get();
	}

	public String getSchema() {
		return schema.get();
	}

	public String getTableName() {
		return tableName.get();
	}

	public String getAlias() {
		return alias.get();
	}

	public boolean isDone() {
		return done;
	}

	public String getQualifier() {
		return qualifier.get();
	}

	public String getSuffix() {
		return suffix.get();
	}

	/**
	 * Each buffer is copied, so a reset of the copy leaves this state's text alone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the counters, switches and position by value, but at this point both
		// objects still share every buffer, so each buffer reference is replaced below.
		QueryState copy = (QueryState) super.clone();
		copy.catalog = copy(catalog);
		copy.schema = copy(schema);
		copy.table = copy(table);
		copy.column = copy(column);
		copy.name = copy(name);
		copy.flag = copy(flag);
		copy.tableName = copy(tableName);
		copy.owner = copy(owner);
		copy.prefix = copy(prefix);
		copy.quote = copy(quote);
		copy.escape = copy(escape);
		copy.comment = copy(comment);
		copy.remark = copy(remark);
		copy.defaultValue = copy(defaultValue);
		copy.alias = copy(alias);
		copy.hint = copy(hint);
		copy.qualifier = copy(qualifier);
		copy.suffix = copy(suffix);
		copy.extra = copy(extra);
		copy.extraInfo = copy(extraInfo);
		copy.buffer = copy(buffer);
		return copy;
	}

	/**
	 * Only the text returned by get is carried over, by setting it into a newly made buffer.
	 */
	private static TextBuffer copy(TextBuffer text) {
		TextBuffer copy = new TextBuffer();
		copy.set(text.get());
		return copy;
	}
}
