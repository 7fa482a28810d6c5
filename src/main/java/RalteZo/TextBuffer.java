package RalteZo;

/**
 * A piece of text that is set, read, measured and cleared in place.
 */
public class TextBuffer {

    private final StringBuilder text = new StringBuilder();

    public void set(String value) {
        text.setLength(0);
        if (value != null) {
            text.append(value);
        }
    }

    public String getText() {
        return text.toString();
    }

    public void clear() {
        text.setLength(0);
    }

    public int length() {
        return text.length();
    }
}
