/*
 * Parses JSON text with a recursive-descent parser into a tree of Node objects, then moves a
 * current-node cursor through that tree by path and reads the node's type, text and children.
 * loadInput must come first, because it replaces the root and resets the cursor, and every getter
 * reads the cursor. setXPath moves the cursor only when find resolves the path; hasXPath tests a
 * path without moving. The parsing methods share the input and position fields, so one engine
 * parses one text at a time.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON parser component: parses JSON text into a tree of nodes, navigates it by paths such as
 * "$.a['b'][0]" or "$.a.[0]" (keys found without regard to case when no exact key matches) and
 * takes "Name=Value" settings through config.
 */
public class JsonEngine extends ComponentBase {

    /** Element types, as getElementType and getChildType give them. */
    static final int OBJECT = 0, ARRAY = 1, STRING = 2, NUMBER = 3, BOOLEAN = 4, NULL = 5;

    /** A parsed value: its member name (empty inside an array), type, text and children. */
    static class Node {
        /**
         * Empty for items of an array; the root is named "json".
         */
        final String name;
        final int type;
        /**
         * Scalars keep their source text with string escapes decoded; objects and arrays have
         * empty text.
         */
        final String text;
        final List<Node> children = new ArrayList<Node>();

        Node(String name, int type, String text) {
            this.name = name;
            this.type = type;
            this.text = text;
        }

        /** A scalar's value as JSON text. */
        String raw() {
            // Strings are re-quoted; numbers, booleans and null are already valid JSON text.
            return type == STRING ? PropertyUtil.quote(text) : text;
        }
    }

    private String input;
    /**
     * Index of the next unread character of input, shared by every parsing method.
     */
    private int pos;
    protected Node root;
    private Node current;

    /** The listener gets no events from a tree load. */
    public JsonEngine(Object listener) {
        super(listener, null);
    }

    /** The engine always builds its tree, which paths need, so the setting changes nothing. */
    public void setBuildDom(boolean buildDom) {
    }

    /** Parses the text; the root, named "json", becomes the current node. */
    public void loadInput(String text) {
        root = read(text);
        current = root;
    }

    public boolean hasXPath(String path) {
        return find(path) != null;
    }

    public void setXPath(String path) {
        Node node = find(path);
        // An unmatched path throws and leaves the cursor where it was.
        if (node == null) {
            throw new ParseException(PropertyUtil.format("No JSON element at path [{0}].", path));
        }
        current = node;
    }

    public int getChildCount() {
        return current.children.size();
    }

    public int getElementType() {
        return current.type;
    }

    public String getChildName(int index) {
        return current.children.get(index).name;
    }

    public int getChildType(int index) {
        return current.children.get(index).type;
    }

    public String getText() {
        return current.text;
    }

    /** The node at a "$" path, or null when there is none. */
    private Node find(String path) {
        // Paths are always resolved from the root, whatever the cursor is; a path not starting
        // with "$" finds nothing.
        if (root == null || !path.startsWith("$")) {
            return null;
        }
        Node node = root;
        int i = 1;
        // A null node from a failed step ends the loop and becomes the result. For example,
        // "$.a['b'][0]" skips the dot, takes member a, then the bracketed member b, then item 0 of
        // b.
        while (node != null && i < path.length()) {
            char c = path.charAt(i);
            if (c == '.') {
                i++;
            } else if (path.startsWith("['", i)) {
                int end = path.indexOf("']", i + 2);
                if (end < 0) {
                    return null;
                }
                node = member(node, path.substring(i + 2, end));
                i = end + 2;
            } else if (c == '[') {
                int end = path.indexOf(']', i);
                // An unclosed bracket yields an empty index string.
                String index = end < 0 ? "" : path.substring(i + 1, end);
                // An index applies only to an array node and must fall inside it.
                if (node.type != ARRAY || !PropertyUtil.isNumeric(index)
                        || Integer.parseInt(index) >= node.children.size()) {
                    return null;
                }
                node = node.children.get(Integer.parseInt(index));
                i = end + 1;
            } else {
                // A bare key runs to the next dot or bracket, so "$.a.[0]" and "$.a[0]" resolve
                // the same way.
                int end = i;
                while (end < path.length() && path.charAt(end) != '.' && path.charAt(end) != '[') {
                    end++;
                }
                node = member(node, path.substring(i, end));
                i = end;
            }
        }
        return node;
    }

    private static Node member(Node node, String key) {
        // Keys apply only to objects; any other node type ends the path with null.
        if (node.type != OBJECT) {
            return null;
        }
        Node match = null;
        for (Node child : node.children) {
            // An exact key wins wherever it sits; failing that, the first case-insensitive match
            // is used. With children "ID" then "id", the key "Id" gets "ID".
            if (child.name.equals(key)) {
                return child;
            } else if (match == null && child.name.equalsIgnoreCase(key)) {
                match = child;
            }
        }
        return match;
    }

    /** Parses a whole JSON text into a tree. */
    Node read(String text) {
        input = text;
        pos = 0;
        Node node = value("json");
        // Only whitespace may follow the top-level value.
        if (skipSpace() < input.length()) {
            throw error("unexpected text after the value");
        }
        return node;
    }

    private Node value(String name) {
        if (skipSpace() >= input.length()) {
            throw error("unexpected end of text");
        }
        char c = input.charAt(pos);
        if (c == '{' || c == '[') {
            pos++;
            Node node = new Node(name, c == '{' ? OBJECT : ARRAY, "");
            char close = c == '{' ? '}' : ']';
            // An empty container returns at once, so "{}" and "[]" need no member before the
            // close.
            if (skipSpace() < input.length() && input.charAt(pos) == close) {
                pos++;
                return node;
            }
            do {
                String key = "";
                // Object members need a quoted key and a colon; array items get an empty name.
                if (node.type == OBJECT) {
                    skipSpace();
                    key = string();
                    expect(':');
                }
                node.children.add(value(key));
            } while (accept(','));
            expect(close);
            return node;
        }
        if (c == '"') {
            return new Node(name, STRING, string());
        }
        int start = pos;
        // A bare word runs to a delimiter or whitespace, so "tru" or "01" is read whole and then
        // rejected.
        while (pos < input.length() && ",:]} \t\r\n".indexOf(input.charAt(pos)) < 0) {
            pos++;
        }
        String word = input.substring(start, pos);
        if (word.equals("true") || word.equals("false")) {
            return new Node(name, BOOLEAN, word);
        } else if (word.equals("null")) {
            return new Node(name, NULL, word);
        } else if (word.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")) {
            return new Node(name, NUMBER, word);
        }
        // Rewinding makes the error report the position where the bad word begins.
        pos = start;
        throw error("invalid value");
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        // An unterminated string stops at the end of the text and then fails in expect.
        while (pos < input.length() && input.charAt(pos) != '"') {
            char c = input.charAt(pos++);
            if (c == '\\' && pos < input.length()) {
                char e = input.charAt(pos++);
                int at = "bfnrt".indexOf(e);
                if (at >= 0) {
                    c = "\b\f\n\r\t".charAt(at);
                } else if (e == 'u' && pos + 4 <= input.length()) {
                    c = (char) Integer.parseInt(input.substring(pos, pos + 4), 16);
                    pos += 4;
                } else {
                    c = e;
                }
            }
            sb.append(c);
        }
        expect('"');
        return sb.toString();
    }

    /**
     * Returns the new position so callers can compare it with the input length in one step.
     */
    private int skipSpace() {
        while (pos < input.length() && Character.isWhitespace(input.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    private boolean accept(char c) {
        if (skipSpace() < input.length() && input.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!accept(c)) {
            throw error("expected '" + c + "'");
        }
    }

    /**
     * The position is the zero-based index where parsing stopped.
     */
    private ParseException error(String what) {
        return new ParseException(PropertyUtil.format("Invalid JSON at position {0}: {1}.", pos, what));
    }
}
