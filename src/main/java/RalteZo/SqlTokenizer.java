/*
 * Turns SQL text into a fixed token list in the constructor, then serves it through an index that
 * peek, next and expect share. The list always ends with an END token whose position is the text
 * length, and next never moves past it, so reading beyond the end keeps returning END.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits SQL text into tokens (words, numbers, quoted strings, symbols, unknown characters);
 * peek looks at the next token and next consumes it.
 */
public class SqlTokenizer {

    private static final String SYMBOLS = "@(),.;=<>*+-/";

    private final List<Token> tokens = new ArrayList<Token>();
    private int index;

    public SqlTokenizer(String text) {
        int i = 0;
        while (true) {
            while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            if (i >= text.length()) {
                tokens.add(new Token(Token.Kind.END, "", i));
                return;
            }
            int start = i;
            char c = text.charAt(i);
            Token.Kind kind = Token.Kind.UNKNOWN;
            String value = null;
            if (Character.isLetter(c) || c == '_') {
                // A word starts with a letter or underscore and may go on with digits and dollar
                // signs, so a$b1 is one WORD.
                while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '$')) {
                    i++;
                }
                kind = Token.Kind.WORD;
            } else if (Character.isDigit(c)) {
                // Digits and dots run together with no check of their order: 1.2.3 becomes one
                // NUMBER token, and a sign is a separate symbol.
                while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    i++;
                }
                kind = Token.Kind.NUMBER;
            } else if (c == '\'' || c == '"' || c == '`') {
                // a doubled quote stands for the quote itself; an unclosed quote is an unknown token
                StringBuilder sb = new StringBuilder();
                // The token text is the unescaped content without its quotes, so 'it''s' gives
                // STRING it's; which quote mark delimited it is not kept.
                for (int j = i + 1; j < text.length(); j++) {
                    if (text.charAt(j) != c) {
                        sb.append(text.charAt(j));
                    } else if (j + 1 < text.length() && text.charAt(j + 1) == c) {
                        sb.append(c);
                        j++;
                    } else {
                        kind = Token.Kind.STRING;
                        value = sb.toString();
                        i = j + 1;
                        break;
                    }
                }
            }
            // Symbols and anything unrecognized take exactly one character, including the quote of
            // an unclosed string. So <= comes out as two tokens, and scanning resumes just after
            // an unclosed quote.
            if (kind == Token.Kind.UNKNOWN) {
                kind = SYMBOLS.indexOf(c) >= 0 ? Token.Kind.SYMBOL : Token.Kind.UNKNOWN;
                i = start + 1;
            }
            tokens.add(new Token(kind, value != null ? value : text.substring(start, i), start));
        }
    }

    public Token peek() {
        return tokens.get(index);
    }

    public Token next() {
        Token token = tokens.get(index);
        if (token.kind != Token.Kind.END) {
            index++;
        }
        return token;
    }

    /** Consumes the next token, which must be the given keyword or symbol. */
    public Token expect(String word) {
        // The token is consumed even when it does not match, before the error is thrown.
        Token token = next();
        if (!token.is(word)) {
            throw error(PropertyUtil.format("Expected {0} but found {1} at position {2}", word,
                    token.kind == Token.Kind.END ? "the end" : token.text, Integer.valueOf(token.position)));
        }
        return token;
    }

    /** The position in the text of the next token. */
    public int getPosition() {
        return peek().position;
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw error(...).
     */
    public ParseException error(String message) {
        return new ParseException(ErrorCategory.SQL, 0, message);
    }
}
