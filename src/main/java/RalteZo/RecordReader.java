/*
 * Buffers the bytes it is fed and turns them into records one at a time. feed appends bytes and
 * echoes them to the listener. advance cuts the first record off the buffer, splits it into values
 * and reports each defined field's value in definition order. finish lets a last record that has
 * no terminator be read. Fields are defined by addEntry and read by position through readValue.
 * reset clears the buffer, the current values, the row count and the finished flag, but keeps the
 * field definitions and the row terminator.
 */
package RalteZo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the record engine behind ReaderWrapper: bytes fed in are cut into records at the
 * row terminator ("\n" when none is set) and each record into its defined fields at the
 * Terminator ("," when none is set); advance moves to the next record, finish ends the input.
 */
public class RecordReader extends ComponentBase {

    public boolean configuring;
    private final ParseListener events;
    /**
     * Insertion order sets the order of the per-field events in advance. A repeated name replaces
     * the entry but keeps its first position.
     */
    private final Map<Object, FieldInfo> fields = new LinkedHashMap<>();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private byte[] rowTerminator = new byte[0];
    private String source = "";
    private String[] values = new String[0];
    private int rowCount;
    private boolean finished;

    public RecordReader(ParseListener events, Object context) {
        super(events, context);
        this.events = events;
    }

    public void setMultiValue(boolean multiValue) {
        set("MultiValue", multiValue);
    }

    public void setRowTerminator(byte[] terminator) {
        rowTerminator = terminator;
    }

    public void setRowLimit(int limit) {
        set("RowLimit", limit);
    }

    public void setInitialBufferSize(int size) {
        set("InitialBufferSize", size);
    }

    public void setTrimFields(boolean trim) {
        set("TrimFields", trim);
    }

    public void setMaxBufferSize(int size) {
        set("MaxBufferSize", size);
    }

    public void setStrict(boolean strict) {
        set("Strict", strict);
    }

    public void setEnabled(boolean enabled) {
        set("Enabled", enabled);
    }

    public void setLimit(int limit) {
        set("Limit", limit);
    }

    public void setTrim(boolean trim) {
        set("Trim", trim);
    }

    public void setFlags(int flags) {
        set("Flags", flags);
    }

    public void setKeyMode(int mode) {
        set("KeyMode", mode);
    }

    public void setTerminator(String terminator) {
        set("Terminator", terminator);
    }

    public Map<Object, FieldInfo> getFields() {
        return fields;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void addEntry(ParseEntry entry) {
        fields.put(entry.getName(), entry);
    }

    public void feed(String name, byte[] buffer, int offset, int count) {
        source = name;
        pending.write(buffer, offset, count);
        events.onData(name, Arrays.copyOfRange(buffer, offset, offset + count), false);
    }

    /** Moves to the next record; fails when no whole record has been fed. */
    public void advance() {
        byte[] data = pending.toByteArray();
        byte[] end = rowTerminator.length == 0 ? new byte[] {'\n'} : rowTerminator;
        int at = indexOf(data, end);
        // Without a terminator the buffer counts as a record only after finish, and only if it is
        // not empty. Otherwise advance fails with error 301 and leaves the buffer untouched.
        if (at < 0 && (!finished || data.length == 0)) {
            throw new ParseException(301, PropertyUtil.format("No whole record in {0}.", source));
        }
        int length = at < 0 ? data.length : at;
        String separator = get("Terminator").isEmpty() ? "," : get("Terminator");
        values = new String(data, 0, length, StandardCharsets.UTF_8).split(Pattern.quote(separator), -1);
        // Trace with the default terminator: buffer "a,b\nc" gives at 3, values a and b, and next
        // 4, so "c" stays buffered. When no terminator was found, next is the buffer length, so
        // the buffer empties.
        int next = Math.min(data.length, length + end.length);
        pending.reset();
        pending.write(data, next, data.length - next);
        rowCount++;
        for (FieldInfo field : fields.values()) {
            events.onMessage(field.getName(), field.getIndex(), readValue(field.getName()));
        }
    }

    /** The value of a field in the current record, "" past its end. */
    public String readValue(String name) {
        FieldInfo field = fields.get(name);
        if (field == null) {
            throw new ParseException(302, PropertyUtil.format("Unknown field {0}.", name));
        }
        // An index past the record's values reads "", so short records do not fail. An unknown
        // name does fail, with error 302.
        String value = field.getIndex() < values.length ? values[field.getIndex()] : "";
        return setting("Trim").getBooleanValue() ? value.trim() : value;
    }

    /** Ends the input: what is left becomes the last record. */
    public void finish() {
        finished = true;
        events.onNotify(source);
    }

    public void reset() {
        super.reset();
        pending.reset();
        values = new String[0];
        rowCount = 0;
        finished = false;
    }

    private static int indexOf(byte[] data, byte[] part) {
        // Scans for the first occurrence. part is never empty here because advance uses a newline
        // in place of an empty terminator.
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
                return i;
            }
        }
        return -1;
    }
}
