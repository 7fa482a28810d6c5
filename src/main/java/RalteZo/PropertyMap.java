package RalteZo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Named values whose names ignore case: the settings of a request and the rows it gives. commit()
 * hands a copy of the values on to the row handler set as its output.
 */
public class PropertyMap {
    private final TreeMap<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
    private RowHandler output;

    public PropertyMap() {
    }

    public PropertyMap(Map<String, ?> values) {
        this.values.putAll(values);
    }

    /** The value as text, or null when it is not set. */
    public String get(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    /** The value as text, or null: the same as get. */
    public String getString(String name) {
        return get(name);
    }

    /** The value as text, or null: the same as get. */
    public String getValue(String name) {
        return get(name);
    }

    public Object getObject(String name) {
        return values.get(name);
    }

    /** Sets the value; null removes it. */
    public void set(String name, String value) {
        setObject(name, value);
    }

    public void setObject(String name, Object value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    public List<String> keys() {
        return new ArrayList<String>(values.keySet());
    }

    public PropertyMap copy() {
        return new PropertyMap(values);
    }

    public void setOutput(RowHandler output) {
        this.output = output;
    }

    /** Hands a copy of the values on to the output. */
    public void commit() throws DriverException {
        if (output != null) {
            output.handleResult(copy());
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
