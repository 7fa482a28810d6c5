package RalteZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Streaming JSON reader: walks a JSON document in order and reports each container (onValue at
 * its bracket, onEnd at its closing bracket) and each scalar (onText with its JSON text, onKey when
 * it is a member, onEnd with its key, or "" for an array element) to overridable events, keeping
 * the current path ("/json/key/key") and the stack of open levels. Under the output's root path
 * values are data: each element of a root array, or the root object, is one row of the output.
 * By default every member's value goes to the output under its path.
 */
public class JsonStreamReader {

    protected final Connection connection;
    protected String separator = "/";
    protected StreamOutput output = new StreamOutput();
    protected Exception error;
    protected boolean limitReached;
    protected boolean indexedMode;
    protected boolean entityMode;
    protected boolean inArray;
    protected boolean rootMatched;
    protected PathBuilder currentPath = new PathBuilder(separator);
    protected TokenStack tokenStack = new TokenStack();
    protected String currentValue;
    protected String rootValue;
    /** Paths whose values are kept in rootValue when met before the root path. */
    protected List<String> rootKeys = new ArrayList<String>();

    public JsonStreamReader(Connection ctx) throws DriverException {
        connection = ctx;
    }

    /** Reads a document into the output, rows under the root path such as "/json/results". */
    public StreamOutput read(String json, String rootPath) throws DriverException {
        output.setRootPath(rootPath);
        JsonEngine engine = new JsonEngine(null);
        engine.loadInput(json);
        walk(engine.root, null);
        if (error != null) {
            throw ExceptionUtil.wrap(error);
        }
        return output;
    }

    private void walk(JsonEngine.Node node, String key) throws DriverException {
        if (key != null) {
            tokenStack.push(key, true);
        }
        // The path counts key levels only, so items of an array share the array's path: a stack of
        // key "results", "[" and key "name" gives "/json/results/name".
        StringBuilder path = new StringBuilder("/json");
        for (int i = 0; i < tokenStack.size(); i++) {
            path.append(tokenStack.isKey(i) ? separator + tokenStack.tokenAt(i) : "");
        }
        currentPath.reset(path.toString());
        // The root is matched only while data is off, so a path equal to the root inside the data
        // opens no second root. The match ignores case.
        boolean root = !output.isDataEnabled() && path.toString().equalsIgnoreCase(output.getRootPath());
        if (node.type == JsonEngine.OBJECT || node.type == JsonEngine.ARRAY) {
            boolean object = node.type == JsonEngine.OBJECT;
            if (root) {
                rootMatched = true;
                indexedMode = !object;
                entityMode = object;
                output.setDataEnabled(true);
            }
            // The bracket level is pushed after the path is taken, so the container keeps the path
            // of its key.
            tokenStack.push(object ? "{" : "[", false);
            onValue(object ? "{" : "[");
            for (int i = 0; i < node.children.size(); i++) {
                tokenStack.setIndex(i);
                JsonEngine.Node child = node.children.get(i);
                walk(child, object ? child.name : null);
                // Each element of a root array closes one row of the output.
                if (root && !object) {
                    output.endRow();
                }
            }
            onEnd(object ? "}" : "]");
            tokenStack.pop();
            // Leaving the root turns data off and ends the row still open, which is the root
            // object's one row.
            if (root) {
                output.setDataEnabled(false);
                output.endRow();
            }
        } else {
            // With types preserved this is the raw JSON text, quotes included. Otherwise a JSON
            // null becomes Java null and any other scalar its plain text.
            currentValue = output.isPreserveTypes() ? node.raw() : node.type == JsonEngine.NULL ? null : node.text;
            onText(node.raw());
            if (key != null) {
                onKey(key);
            }
            onEnd(key == null ? "" : key);
        }
        // This pops the key pushed on entry, so the stack is left as it was found.
        if (key != null) {
            tokenStack.pop();
        }
    }

    /** Checks an element map before it is used; the plain reader takes any. */
    public void rejectElementMap(@SuppressWarnings("rawtypes") Hashtable elementMap) throws DriverException {
    }

    /** A scalar's JSON text; currentValue already holds its value. */
    public void onText(String token) {
    }

    /** A container opens with the bracket token. */
    public void onValue(String token) {
        // This holds the last container opened and is not reset when a container closes.
        inArray = "[".equals(token);
    }

    /** A scalar ends with its key ("" in an array), or a container with its closing bracket. */
    public void onEnd(String token) {
    }

    /** A member's scalar value has been read; it goes to the output under its path. */
    protected void onKey(String key) throws DriverException {
        // Only values under the root path reach the output; members met before it are passed over.
        if (output.isDataEnabled()) {
            output.addValue(currentPath.toString(), currentValue);
        }
    }

    /**
     * Null becomes "", so callers need no null check.
     */
    protected String normalize(String token) {
        return token == null ? "" : token;
    }

    /** The name of the level: a key's text, empty for a container; after the parent path when given. */
    protected String buildPath(int level, PathBuilder parent) {
        String name = tokenStack.isKey(level) ? tokenStack.tokenAt(level) : "";
        // A container level has an empty name, so the result ends with the separator, as in
        // "/json/".
        return parent == null ? name : parent + separator + name;
    }

    /** Key levels are passed over when looking for the container of a value. */
    protected boolean isSkippable(TokenStack stack, int level) {
        return stack.isKey(level);
    }
}
