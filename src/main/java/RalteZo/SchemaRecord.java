package RalteZo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A schema record: named values, where a name may hold several (info:value), and child records;
 * an attr or input of a schema file is one, and so is a metadata row being written.
 */
public class SchemaRecord {

    /**
     * This stays null until a value is first set, and readers treat null as no values.
     */
    private HashMap<String, List<String>> attributes;
    private Vector<SchemaRecord> children;

    public String getValue(String name) {
        return getValue(name, 0);
    }

    /** The index-th value of the name, or null. */
    public String getValue(String name, int index) {
        List<String> values = attributes == null ? null : attributes.get(name);
        // An index past the last value gives null, and a negative index throws.
        return values == null || index >= values.size() ? null : values.get(index);
    }

    public int getCount(String name) {
        List<String> values = attributes == null ? null : attributes.get(name);
        return values == null ? 0 : values.size();
    }

    /** The names equal to the pattern, or starting with what precedes its closing '*'. */
    public List<String> getNames(String pattern) {
        List<String> names = new ArrayList<String>();
        // Only a trailing '*' is a wildcard, so "*" matches every name; a '*' anywhere else is
        // matched literally.
        boolean prefix = pattern.endsWith("*");
        String start = prefix ? pattern.substring(0, pattern.length() - 1) : pattern;
        if (attributes != null) {
            // The names come in the map's iteration order, which is unspecified.
            for (String name : attributes.keySet()) {
                if (prefix ? name.startsWith(start) : name.equals(start)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    public boolean isEmpty() {
        return (attributes == null || attributes.isEmpty()) && (children == null || children.isEmpty());
    }

    public void setAttributes(HashMap<String, List<String>> attributes) {
        // The map is kept as given, so later adds also change the caller's map.
        this.attributes = attributes;
    }

    public void setChildren(Vector<SchemaRecord> children) {
        this.children = children;
    }

    /** Replaces the record's values; null clears them. */
    public void setData(HashMap<String, List<String>> data) {
        this.attributes = data;
    }

    /** Sets the name's only value. */
    public void setValue(String name, String value) {
        List<String> values = new ArrayList<String>();
        // Earlier values are dropped: after addValue("a","x") and addValue("a","y"),
        // setValue("a","z") leaves only z.
        values.add(value);
        values().put(name, values);
    }

    /** Adds a value to the name's values. */
    public void addValue(String name, String value) {
        values().computeIfAbsent(name, n -> new ArrayList<String>()).add(value);
    }

    private HashMap<String, List<String>> values() {
        if (attributes == null) {
            attributes = new HashMap<String, List<String>>();
        }
        return attributes;
    }
}
