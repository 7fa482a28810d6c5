package RalteZo;

/**
 * A TextBuffer read through get(), as the component engines hold their text values.
 */
public class TextValue extends TextBuffer {

    /**
     * Gives the same result as TextBuffer.get, since both read getText.
     */
    public String get() {
        return getText();
    }
}
