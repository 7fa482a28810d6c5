package RalteZo;

/**
 * The value of a node: its raw object and conversions with defaults.
 */
public class NodeValue {

    private final Object raw;

    public NodeValue(Object raw) {
        this.raw = raw;
    }

    public Object getRaw() {
        return raw;
    }

    public int asInt(int defaultValue) {
        try {
            // The text is trimmed, so " 42 " gives 42. Text that is not an integer, or overflows
            // an int, gives the default.
            return raw == null ? defaultValue : Integer.parseInt(raw.toString().trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public String asString(String defaultValue) {
        return raw == null ? defaultValue : raw.toString();
    }
}
