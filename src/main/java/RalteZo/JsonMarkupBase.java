/*
 * Turns path expressions into the slash-separated "/json/..." form and holds the markup and last
 * error used while reading JSON. It also offers lookups of neighbouring tokens in a split
 * tokenizer. toJsonPath first sends paths starting with '$' through dollarPathToJsonPath, then
 * walks the result with a character state machine. convertKeys applies toJsonPath to every key of
 * a parameter table. validateMarkup checks the markup against the root prefix and then clears it,
 * so setMarkup has to run before each check.
 */
package RalteZo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Parsing of JSON reading markup.
 */
public class JsonMarkupBase {

    protected String charset = "utf-8";
    public static String wildcard = "%";

    protected boolean enabled = true; // enabled by default
    protected String markup = null;

    protected String rootPrefix = "";

    public static int MODE_OFF = 0;
    public static int MODE_ON = 1;

    public Exception error;

    public void setMarkup(String newMarkup) {
        markup = PropertyUtil.normalize(newMarkup);
    }

    /**
     * Does nothing while error is null; a stored DriverException is thrown as is, and any other
     * exception is wrapped first.
     */
    public void rethrowError()
        throws DriverException {
        if (error != null) {
            if (error instanceof DriverException) {
                throw (DriverException) error;
            } else {
                throw ExceptionUtil.wrap(error);
            }
        }
    }


    /**
     * Checks whether there is a bracket before.
     * @param tokens tokenizer holding the parsed tokens
     * @param index token index
     * @return true if has preceding bracket.
     */
    public static boolean hasBracketBefore(SplitTokenizer tokens, int index) {
        // Index 0 has no previous token, so the answer is false without touching the tokenizer.
        if (index < 1) {
            return false;
        }
        String str = tokens.getToken(index - 1);
        if (str.equals("[")) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether there is a bracket two positions before.
     * @param tokens tokenizer holding the parsed tokens
     * @param index token index
     * @return true if the token two positions before is a bracket.
     */
    public static boolean hasBracketTwoBefore(SplitTokenizer tokens, int index) {
        // Fewer than two preceding tokens gives false rather than reading a negative index.
        if (index < 2) {
            return false;
        }
        String str = tokens.getToken(index - 2);
        if (str.equals("[")) {
            return true;
        }
        return false;
    }

    /**
     * Change normal path (dollar-path) to json-styled.
     * @param path original
     * @param hasBraces whether to escape special characters inside brackets
     * @return result
     */
    public static String toJsonPath(String path, boolean hasBraces) {
        // A null path gives an empty string, not "/json".
        if (path == null) {
            return "";
        }
        // Paths not starting with '$' come back unchanged, and if the conversion throws, the
        // original path is walked as is.
        try {
            path = dollarPathToJsonPath(path, true);
        } catch (Exception e2) {
            // continue parsing the flat way
        }
        // States: TEXT at the start of a segment, DOT inside a plain name, ARRAY inside an index
        // bracket that follows a name, ARRAY_QUOTE inside a bracket opened at segment start,
        // ARRAY_DBLQUOTE inside a bracket opened with "['", and BRA_CLO just after a closing
        // bracket.
        int state = 1; // Text
        StringBuilder sb = new StringBuilder("/");
        int bra = -1;
        final int TEXT = 1;
        final int DOT = 2;
        final int ARRAY = 3;
        final int ARRAY_QUOTE = 4;
        final int ARRAY_DBLQUOTE = 5;
        final int BRA_CLO = 6;

        for (int i = 0; i < path.length(); i++) {
            boolean hasNextChar = (i + 1 < path.length());
            char ch1 = path.charAt(i);
            char ch2 = hasNextChar ? path.charAt(i + 1) : '?';

            switch (state) {
                case TEXT: // 1
                    // At segment start "['" or "[" opens a bracketed name whose brackets are not
                    // emitted, so "['a.b']" yields "a.b". Separators '/' and '.' are skipped, so
                    // repeated separators collapse into one.
                    if (hasNextChar && ch1 == '[' && ch2 == '\'') {
                        state = ARRAY_DBLQUOTE;
                        i++;
                    } else if (ch1 == '[') {
                        state = ARRAY_QUOTE;
                    } else if (ch1 == '/' || ch1 == '.') {
                        // continue
                    } else {
                        state = DOT;
                        sb.append(ch1);
                    }
                    break;
                case DOT: // 2
                    if (ch1 == '[') {
                        state = BRA_CLO;
                        // Stepping back makes BRA_CLO reread the '[', append it and enter ARRAY.
                        // For example, "$.store.book[0]" arrives here as "/store/book[0]" and
                        // leaves as "/json/store/book[0]".
                        i--;
                    } else if (ch1 == '/' || ch1 == '.') {
                        state = TEXT;
                        sb.append('/');
                    } else {
                        sb.append(ch1);
                    }
                    break;
                case ARRAY: // 3
                    if (ch1 == ']') {
                        state = BRA_CLO;
                        sb.append(']');
                    } else {
                        sb.append(ch1);
                    }
                    break;
                case ARRAY_QUOTE: // 4
                    if (ch1 == ']') {
                        state = BRA_CLO;
                    } else if (hasBraces && (ch1 == '\\' || ch1 == '/' || ch1 == '[')) {
                        sb.append("\\").append(ch1);
                    } else {
                        sb.append(ch1);
                    }
                    break;
                case ARRAY_DBLQUOTE: // 5
                    if (hasNextChar && ch1 == '\'' && ch2 == ']') {
                        state = BRA_CLO;
                        i++;
                    } else if (hasBraces && (ch1 == '\\' || ch1 == '/' || ch1 == '[')) {
                        sb.append("\\").append(ch1);
                    } else {
                        sb.append(ch1);
                    }
                    break;
                case BRA_CLO: // 6
                    if (ch1 == '[') {
                        state = ARRAY;
                        bra = sb.length();
                        sb.append('[');
                    } else if (ch1 == '/' || ch1 == '.' || ch1 == '\\') {
                        state = TEXT;
                        sb.append("/");
                    } else if (hasBraces && bra != -1) {
                        sb.insert(bra, "\\");
                        bra = -1;
                        state = DOT;
                        sb.append(ch1);
                    } else {
                        state = DOT;
                        sb.append(ch1);
                    }
                    break;
            }
        }
        if (state == ARRAY) {
            sb.append("]");
        }
        String jsonPath = sb.toString();
        // The appended "/" lets a bare "/json" match too, and the check ignores case, so "/JSON/a"
        // gets no second prefix.
        if (!(jsonPath.toLowerCase() + "/").startsWith("/json/")) {
            jsonPath = "/json" + jsonPath;
        }
        // A trailing separator is dropped: "a." builds "/a/", becomes "/json/a/" and ends as
        // "/json/a".
        if (jsonPath.endsWith("/")) {
            jsonPath = jsonPath.substring(0, jsonPath.length() - 1);
        }
        // The regex "\\*" matches a literal asterisk, so every '*' wildcard becomes '%'.
        return jsonPath.replaceAll("\\*", "%");
    }

    /**
     * Hashtable capacities to choose from.
     */
    static int[] HASH_SIZES = new int[] {
        11, 23, 31, 43, 61, 83, 101, 127, 149, 163, 181, 211, 233, 251, 271,
        293, 313, 347, 373, 401
    };

    /**
     * Convert parameters.
     * @param htParameters incoming
     * @param lowercaseValues to use lower case
     * @param hasBrackets whether has brackets
     * @return converted
     */
    public Hashtable convertKeys(Hashtable htParameters, boolean lowercaseValues, boolean hasBrackets) {
        // A null table gives an empty table rather than null.
        if (htParameters == null) {
            return new Hashtable(1);
        }
        // Capacity is the first listed size above twice the entry count. For example, 10 entries
        // gives 20 and then 23; past 200 entries the doubled count is used as is.
        int initialSize = htParameters.size() * 2;
        for (int i = 0; i < HASH_SIZES.length; i++) {
            if (HASH_SIZES[i] > initialSize) {
                initialSize = HASH_SIZES[i];
                break;
            }
        }
        Hashtable ht = new Hashtable(initialSize);
        Enumeration e = htParameters.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String value = (String) htParameters.get(key);
            // Each key and value is cast to String. Keys that map to the same path overwrite each
            // other, so the one enumerated last wins.
            ht.put(JsonMarkupBase.toJsonPath(key, hasBrackets), lowercaseValues ? value.toLowerCase() : value);
        }
        return ht;
    }


    /**
     * Lenient parse of JSONPath into json path.
     * @param path original
     * @param hasBraces has existing braces
     * @return result
     * @throws DriverException on error
     */
    public static String dollarPathToJsonPath(String path, boolean hasBraces)
        throws DriverException {
        // Only a '$' in the first position triggers conversion; an empty or unprefixed path is
        // returned unchanged.
        if (path.indexOf('$') != 0) {
            return path;
        }
        path = path.substring(1);
        int state = 1; // Text
        StringBuilder sb = new StringBuilder("/");

        final int TEXT = 1;
        final int DOT = 2;
        final int CURLY = 3;
        final int SQUARE = 4;
        final int QUOTEDSQUARE = 5;
        final int BRA_CLO = 6;

        for (int i = 0; i < path.length(); i++) {
            boolean hasNextChar = (i + 1 < path.length());
            char ch1 = path.charAt(i);
            char ch2 = hasNextChar ? path.charAt(i + 1) : '?';

            switch (state) {
                case TEXT: // 1
                    // Unlike toJsonPath, this keeps brackets and quotes in the output. Without
                    // hasBraces, a '[' at segment start is copied as an ordinary name character.
                    if (hasBraces && hasNextChar && ch1 == '[' && ch2 == '\'') {
                        state = QUOTEDSQUARE;
                        sb.append("['");
                        i++;
                    } else if (hasBraces && ch1 == '[') {
                        state = SQUARE;
                        sb.append("[");
                    } else if (ch1 == '.') {
                        // continue
                    } else {
                        state = DOT;
                        sb.append(ch1);
                    }
                    break;
                case DOT: // 2
                    if (ch1 == '[') {
                        state = BRA_CLO;
                        // Stepping back lets BRA_CLO reread the '[' and open a bracket that keeps
                        // its contents verbatim.
                        i--;
                    } else if (ch1 == '.') {
                        state = TEXT;
                        sb.append('/');
                    } else {
                        sb.append(ch1);
                    }
                    break;
                case CURLY: // 3
                    if (ch1 == ']') {
                        state = BRA_CLO;
                        sb.append(']');
                    } else {
                        sb.append(ch1);
                    }
                    break;
                case SQUARE: // 4
                    if (ch1 == ']') {
                        state = BRA_CLO;
                        sb.append(']');
                    } else {
                        sb.append(ch1);
                    }
                    break;
                case QUOTEDSQUARE: // 5
                    if (hasNextChar && ch1 == '\'' && ch2 == ']') {
                        state = BRA_CLO;
                        i++;
                        sb.append("']");
                    } else {
                        sb.append(ch1);
                    }
                    break;
                case BRA_CLO: // 6
                    if (ch1 == '[') {
                        state = CURLY;
                        sb.append('[');
                    } else if (ch1 == '.') {
                        state = TEXT;
                        sb.append("/");
                    } else {
                        state = DOT;
                        sb.append(ch1);
                    }
                    break;
            }
        }
        // Brackets left open at the end are closed; for example, "$['b" becomes "/['b']".
        switch (state) {
            case CURLY: // 3
                sb.append("]");
                break;
            case SQUARE: // 4
                sb.append("]");
                break;
            case QUOTEDSQUARE: // 5
                sb.append("']");
                break;
        }
        return sb.toString();
    }

    /**
     * Resolves JSON value
     * @param tokens tokenizer holding the parsed tokens
     * @param index token index
     * @param value value. 
     * @return the value, or the empty value marker for an empty value right after an opening brace
     */
    public static String resolveJsonValue(SplitTokenizer tokens, int index, String value) {
        // At index 0 the given value is returned as is, even when null, with no token lookup.
        if (index == 0) {
            return value;
        }
        if (value == null) {
            value = tokens.getToken(index);
        }
        String braChar = tokens.getToken(index - 1);
        // An empty value directly after '{' is reported as the EMPTY_VALUE marker rather than as
        // an empty string.
        if ("{".equals(braChar) && PropertyUtil.isEmpty(value)) {
            return JsonValues.EMPTY_VALUE;
        }
        return value;
    }

    /**
     * Validate markup
     * @throws DriverException on error
     */
    protected void validateMarkup() 
        throws DriverException {
        // The markup must contain rootPrefix joined with "json". The markup is then cleared, so a
        // repeat call passes unless setMarkup runs again.
        if (null != markup && !markup.contains(PropertyUtil.join(rootPrefix, "json"))) {
            throw MarkupErrors.create(ErrorCategory.DATA_SOURCE, 327685, "Invalid JSON markup. Expected json, but instead found [{0}].",
                markup);
        }
        if (null != markup) {
            markup = null;
        }
    }

}
