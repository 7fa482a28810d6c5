package RalteZo;

import java.util.ArrayList;

/**
 * Gathers the JSON text of one array or object under a key: levels are opened, filled with
 * members and closed, and the closing bracket decides each level's brackets.
 */
public class PathStack {

    private String key;
    private String value;
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<StringBuilder> bodies = new ArrayList<StringBuilder>();

    public boolean isEmpty() {
        return key == null;
    }

    /** Starts gathering the value of a key. */
    public void push(String key) {
        this.key = key;
        value = null;
    }

    /** The open levels. */
    public int size() {
        return bodies.size();
    }

    /** Opens a level named inside its parent level (an empty name inside an array). */
    public void openArray(String name) {
        names.add(name);
        bodies.add(new StringBuilder());
    }

    public void openObject(String name) {
        openArray(name);
    }

    public void closeArray() {
        close("[", "]");
    }

    public void closeObject() {
        close("{", "}");
    }

    private void close(String open, String end) {
        int top = bodies.size() - 1;
        String text = open + bodies.remove(top) + end;
        String name = names.remove(top);
        if (top == 0) {
            value = text;
        } else {
            put(name, text);
        }
    }

    /** Adds a member (an element when the name is empty) with its JSON text to the open level. */
    public void put(String name, String text) {
        StringBuilder body = bodies.get(bodies.size() - 1);
        if (body.length() > 0) {
            body.append(',');
        }
        if (!PropertyUtil.isEmpty(name)) {
            body.append(PropertyUtil.quote(name)).append(':');
        }
        body.append(text);
    }

    /** Whether the outermost level has closed. */
    public boolean isComplete() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void reset() {
        key = null;
        value = null;
        names.clear();
        bodies.clear();
    }
}
