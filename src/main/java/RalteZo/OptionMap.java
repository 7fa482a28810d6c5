package RalteZo;

import java.util.TreeMap;

/**
 * The connection's options, by name without regard to case.
 */
public class OptionMap extends TreeMap<String, Object> {

    public OptionMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public Object put(OptionKey key, Object value) {
        return put(key.name(), value);
    }

    public boolean getBoolean(OptionKey key, boolean defaultValue) {
        return getBoolean(key.name(), defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        Object value = get(name);
        return value == null ? defaultValue : PropertyUtil.toBoolean(value.toString(), defaultValue);
    }

    /** The option's value as text, or null when it is not set. */
    public String get(OptionKey key) {
        return PropertyUtil.toText(get(key.name()));
    }

    /** The batch mode a request asks for, such as BULK_DELETE, or null. */
    public String getBatchMode(DeleteRequest request) {
        return request.getBatchMode();
    }
}
