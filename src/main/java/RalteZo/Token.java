package RalteZo;

/**
 * A token of SQL text: its kind, its text (a quoted string without its quotes) and its position.
 */
public class Token {

    public enum Kind {
        WORD, NUMBER, STRING, SYMBOL, UNKNOWN, END
    }

    public final Kind kind;
    public final String text;
    public final int position;

    public Token(Kind kind, String text, int position) {
        this.kind = kind;
        this.text = text;
        this.position = position;
    }

    /** True for the given keyword or symbol, matched without regard to case. */
    public boolean is(String word) {
        // Only words and symbols match, so a STRING token whose text is "select" never matches the
        // keyword.
        return (kind == Kind.WORD || kind == Kind.SYMBOL) && text.equalsIgnoreCase(word);
    }

    public boolean isUnknown() {
        return kind == Kind.UNKNOWN;
    }
}
