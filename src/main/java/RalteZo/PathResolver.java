/*
 * Evaluates JSON path expressions against a DOM loaded into a JsonEngine and returns the results
 * as JSON text. A path that contains a wildcard or does not start with "$" is converted by toXPath
 * into slash form, cached per thread and split into segments. evaluateNode then builds a dotted
 * "$" path one segment at a time, and at each "*" it recurses into every child of the current
 * array or object and joins the non-empty results with commas. Other paths go straight to
 * serializeValue. The engine has a single current position, set by setXPath, which every step
 * moves, so child counts, names and types are read before recursing.
 */
package RalteZo;

import java.util.HashMap;
import java.util.Vector;

/**
 * Evaluates JSON path expressions using the JsonEngine and
 * PropertyUtil. Converted path expressions are cached per thread.
 */
public class PathResolver {

    private JsonEngine engine;

    /**
     * Create a new engine instance loaded with the supplied JSON text.
     */
    public static PathResolver create(String jsonText) {
        JsonEngine eng = new JsonEngine(null);
        eng.setBuildDom(true);
        eng.config("CacheContent=False");
        eng.config("FireEventsOnBrackets=True");
        eng.config("StringProcessingOptions=1");
        eng.loadInput(jsonText);
        return new PathResolver(eng);
    }

    /**
     * Wrap an existing engine instance.
     */
    public static PathResolver wrap(JsonEngine engine) {
        return new PathResolver(engine);
    }

    private PathResolver(JsonEngine engine) {
        this.engine = engine;
    }

    /**
     * Evaluate the provided JSON path expression.
     */
    public String evaluate(String path) {
        PathSpec spec = PathSpec.parse(path);
        return evaluateNode(engine, spec);
    }

    private static String evaluateNode(JsonEngine eng, PathSpec spec) {
        // A spec with no segments is serialized directly from its path.
        if (spec.segmentCount() > 0) {
            // The loop starts at the spec's depth, which equals the number of segments already
            // turned into steps; a child made at a "*" has a depth one higher, so the recursive
            // call resumes just after the wildcard. Example: for segments a, *, b the walk builds
            // "$.a", meets "*" at i = 1, and each child call such as "$.a.[0]" continues with "b"
            // at depth 2.
            for (int i = spec.getDepth(); i < spec.segmentCount(); i++) {
                String segment = spec.segmentAt(i);
                if (segment.equals("*")) {
                    eng.setXPath(spec.getPath());
                    // Count and type are read right after positioning, before any recursive call
                    // moves the engine elsewhere.
                    int childCount = eng.getChildCount();
                    int type = eng.getElementType();
                    if (type == JsonEngine.ARRAY) {
                        StringBuilder builder = new StringBuilder();
                        for (int j = 0; j < childCount; j++) {
                            String value = evaluateNode(eng, PathSpec.indexChild(spec, j));
                            // Results that PropertyUtil.isEmpty reports are left out, so children
                            // yielding "1", an empty result and "3" give "1,3".
                            if (!PropertyUtil.isEmpty(value)) {
                                if (builder.length() > 0) {
                                    builder.append(",").append(value);
                                } else {
                                    builder.append(value);
                                }
                            }
                        }
                        return builder.toString();
                    } else if (type == JsonEngine.OBJECT) {
                        // Child names are collected first because each recursive evaluation
                        // repositions the engine, after which getChildName would read a different
                        // node.
                        Vector<String> props = new Vector<>();
                        for (int j = 0; j < childCount; j++) {
                            props.add(eng.getChildName(j));
                        }
                        StringBuilder builder = new StringBuilder();
                        for (String prop : props) {
                            String value = evaluateNode(eng, PathSpec.child(spec, prop));
                            if (!PropertyUtil.isEmpty(value)) {
                                if (builder.length() > 0) {
                                    builder.append(",").append(value);
                                } else {
                                    builder.append(value);
                                }
                            }
                        }
                        return builder.toString();
                    } else {
                        // A wildcard over a scalar yields null.
                        return null;
                    }
                }
                spec = PathSpec.child(spec, segment);
            }
        }
        return serializeValue(eng, spec.getPath());
    }

    private static String serializeValue(JsonEngine eng, String path) {
        // A path the engine does not know yields null.
        if (!eng.hasXPath(path)) {
            return null;
        }
        eng.setXPath(path);
        switch (eng.getElementType()) {
            case JsonEngine.OBJECT:
                // The names and types of all children are captured before the loop, since each
                // serializeValue call below moves the engine to a child path.
                PathNode[] nodes = new PathNode[eng.getChildCount()];
                int size = eng.getChildCount();
                for (int i = 0; i < size; i++) {
                    nodes[i] = new PathNode(eng.getChildName(i), eng.getChildType(i));
                }
                StringBuilder builder = new StringBuilder();
                builder.append("{");
                int count = nodes.length;
                for (int i = 0; i < count; i++) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    PathNode node = nodes[i];
                    // Object children are addressed by quoted name in brackets, so path P and
                    // child b give P['b'].
                    String nodePath = path + "['" + node.getName() + "']";
                    String key = PropertyUtil.escape(node.getName(), true);
                    String value = serializeValue(eng, nodePath);
                    builder.append("\"").append(key).append("\"").append(":");
                    // String children are quoted here because the STRING case returns only the
                    // escaped text; for {"k":"v","n":1} this writes "k":"v" and "n":1.
                    if (node.getType() == JsonEngine.STRING) {
                        builder.append("\"").append(value).append("\"");
                    } else {
                        builder.append(value);
                    }
                }
                builder.append("}");
                return builder.toString();
            case JsonEngine.ARRAY:
                builder = new StringBuilder();
                builder.append("[");
                size = eng.getChildCount();
                for (int i = 0; i < size; i++) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    // Each call repositions the engine by absolute path, so the loop bound and the
                    // element's type must be read before recursing; strings get their quotes here.
                    eng.setXPath(path);
                    boolean quoted = eng.getChildType(i) == JsonEngine.STRING;
                    String value = serializeValue(eng, path + "[" + i + "]");
                    builder.append(quoted ? "\"" + value + "\"" : value);
                }
                builder.append("]");
                return builder.toString();
            case JsonEngine.STRING:
                String text = eng.getText();
                // Returned without quotes; the caller adds them.
                return PropertyUtil.escape(text, true);
            default:
                // Any other element type comes back as the engine's text, unquoted.
                return eng.getText();
        }
    }

    /**
     * Name and element type of one object child, captured before recursion moves the engine.
     */
    public static class PathNode {
        private String name;
        private int type;

        public PathNode(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * One step of a path walk: the dotted path built so far, the segment array shared from parse,
     * and the index of the next segment to process. A "$" path without a wildcard carries no
     * segments and a depth of -1. The fields never change after construction.
     */
    public static class PathSpec {
        /**
         * Per-thread cache from input path to converted path, so a plain HashMap
         * needs no locking. It is never evicted.
         */
        private static final ThreadLocal<HashMap<String, String>> CACHE = new ThreadLocal<HashMap<String, String>>();

        private final String path;
        private final String[] segments;
        private final int depth;

        public static PathSpec parse(String path) {
            // Only paths with a wildcard or without a leading "$" are converted and cached; the
            // others are kept as written and evaluated as given.
            if (path.contains("*") || !path.startsWith("$")) {
                HashMap<String, String> cache = CACHE.get();
                if (cache == null) {
                    cache = new HashMap<String, String>();
                    CACHE.set(cache);
                }
                String converted = cache.get(path);
                if (converted == null) {
                    // Names keep their case, so a key is found as written.
                    converted = toXPath(path);
                    cache.put(path, converted);
                }
                // The converted path is split on "/" into the segments that evaluateNode walks
                // from depth 0, starting from the root "$".
                String[] segments = PropertyUtil.split(converted, true, "/");
                return new PathSpec("$", segments, 0);
            } else {
                return new PathSpec(path, null, -1);
            }
        }

        public static PathSpec child(PathSpec parent, String name) {
            // Children extend the path with a dot, so "$" and "a" give "$.a", and index 2 under
            // that gives "$.a.[2]".
            String path = PropertyUtil.format("{0}.{1}", new String[] { parent.path, name });
            return new PathSpec(path, parent.segments, parent.depth + 1);
        }

        public static PathSpec indexChild(PathSpec parent, int index) {
            String path = PropertyUtil.format("{0}.[{1}]", new String[] { parent.path, "" + index });
            return new PathSpec(path, parent.segments, parent.depth + 1);
        }

        private PathSpec(String path, String[] segments, int depth) {
            this.path = path;
            this.segments = segments;
            this.depth = depth;
        }

        public String getPath() {
            return path;
        }

        public int segmentCount() {
            if (segments == null) {
                return 0;
            }
            return segments.length;
        }

        public int getDepth() {
            return depth;
        }

        public String segmentAt(int index) {
            // No bounds check is made; callers stay below segmentCount.
            return segments[index];
        }

        private static String toXPath(String s) {
            String str = s;
            if (str.startsWith("$")) {
                str = s.substring(1);
            } else if (str.startsWith("x.")) {
                str = s.substring(1);
            } else if (str.startsWith("/json")) {
                str = str.substring(5);
            }
            if (str.startsWith("/")) {
                str = str.substring(1);
            }
            StringBuilder result = new StringBuilder();
            result.append("/");
            boolean bracketMode = false;
            StringBuilder slot = new StringBuilder();
            char prevChar = '/';
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) == '.') {
                    if (bracketMode) {
                        slot.append(".");
                    } else if (result.charAt(result.length() - 1) != '/') {
                        result.append("/");
                    }
                } else if (str.charAt(i) == '[') {
                    bracketMode = true;
                } else if (bracketMode && str.charAt(i) == '\'') {
                    // skip quote characters when enclosed
                } else if (str.charAt(i) == ']') {
                    bracketMode = false;
                    String token = slot.toString();
                    // prevChar is updated even for skipped quotes, so a name closed by a quote is
                    // caught here and kept as a step even when it looks numeric: ['1'] gives "/1"
                    // rather than "[1]".
                    if (prevChar == '\'') {
                        result.append(result.charAt(result.length() - 1) == '/' ? "" : "/").append(token);
                    } else if (PropertyUtil.isNumeric(token)
                            || token.startsWith("last()")
                            || token.startsWith("@")
                            || token.equals("*")) {
                        result.append("[").append(slot).append("]");
                    } else {
                        result.append(result.charAt(result.length() - 1) == '/' ? "" : "/").append(token);
                    }
                    slot.setLength(0);
                } else if (bracketMode) {
                    slot.append(str.charAt(i));
                } else {
                    result.append(str.charAt(i));
                }
                prevChar = str.charAt(i);
            }
            if (result.toString().equals("/")) {
                result.setLength(0);
                result.append("/*");
            }
            return result.toString();
        }
    }
}
