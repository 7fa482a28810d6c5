package RalteZo;

/**
 * A reusable text holder.
 */
public class TextBuffer {

    private final StringBuilder text = new StringBuilder();

    public void clear() {
        text.setLength(0);
    }

    public String get() {
        return text.toString();
    }
}
