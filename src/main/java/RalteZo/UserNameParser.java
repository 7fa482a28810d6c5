/*
 * Reads a user account from SQL tokens: parse reads a name and then, after an "@" token, a host,
 * and the getters return what parse stored; both stay null until parse runs, and the host stays
 * null when there is no "@".
 */
package RalteZo;

/**
 * Reads a user account, name or 'name' with an optional @host, from a tokenizer.
 */
public class UserNameParser {

    private final SqlTokenizer parser;
    private String userName;
    private String host;

    public UserNameParser(SqlTokenizer parser) {
        this.parser = parser;
    }

    public void parse() {
        userName = readName();
        if (parser.peek().is("@")) {
            parser.next();
            host = readName();
        }
    }

    private String readName() {
        Token token = parser.next();
        // Only words and quoted strings are accepted as names; a STRING token's text already lacks
        // its quotes, so 'bob' gives bob.
        if (token.kind != Token.Kind.WORD && token.kind != Token.Kind.STRING) {
            throw parser.error(PropertyUtil.format("Expected a user name but found {0} at position {1}", token.text, Integer.valueOf(token.position)));
        }
        return token.text;
    }

    public String getUserName() {
        return userName;
    }

    public String getHost() {
        return host;
    }
}
