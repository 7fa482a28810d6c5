package RalteZo;

import java.nio.charset.StandardCharsets;

/**
 * A piece of text that is set, read, measured and cleared in place.
 */
public class TextBuffer {

    private final StringBuilder text = new StringBuilder();

    public void set(String value) {
        // Setting null leaves the buffer empty, not holding the text "null".
        text.setLength(0);
        if (value != null) {
            text.append(value);
        }
    }

    public String getText() {
        return text.toString();
    }

    /** The text, as getText gives it. */
    public String get() {
        return getText();
    }

    public void clear() {
        text.setLength(0);
    }

    public int length() {
        return text.length();
    }

    /** One byte per char (ISO-8859-1), so the buffer also holds binary data. */
    public byte[] getBytes() {
        // Chars above U+00FF cannot be encoded and come out as '?'.
        return getText().getBytes(StandardCharsets.ISO_8859_1);
    }

    public void append(char c) {
        text.append(c);
    }

    public void append(String s) {
        text.append(s);
    }

    public void replace(String target, String replacement) {
        set(getText().replace(target, replacement));
    }

    public void trim() {
        set(getText().trim());
    }
}
