package RalteZo;

import java.nio.charset.StandardCharsets;

/**
 * Mutable text; getBytes gives one byte per char (ISO-8859-1), so it also holds binary data.
 */
public class TextBuffer {

    private final StringBuilder text = new StringBuilder();

    public void set(String s) {
        text.setLength(0);
        text.append(s);
    }

    public String getText() {
        return text.toString();
    }

    public int length() {
        return text.length();
    }

    public void clear() {
        text.setLength(0);
    }

    public byte[] getBytes() {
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
