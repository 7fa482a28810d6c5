package RalteZo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text, through JsonEngine's parser, into rows: each object found at a repeat path
 * (such as /json/entry, where /json is the document and an array stands for each of its items) is
 * one row, its nested names joined by the separator. The ldjson format holds a document a line.
 */
public class JsonRowParser {
    private String format = "json";
    private JsonMode mode = JsonMode.ROWS;
    private char separator = '_';
    private List<String> repeatElements = new ArrayList<String>();

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMode(JsonMode mode) {
        this.mode = mode;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public List<String> getRepeatElements() {
        return repeatElements;
    }

    public void setRepeatElements(List<String> repeatElements) {
        this.repeatElements = repeatElements;
    }

    /** The rows at the repeat paths, the whole document when there are none. */
    public List<DataRecord> parse(String json) throws DriverException {
        List<DataRecord> rows = new ArrayList<DataRecord>();
        // For ldjson, the trimmed text is split at newlines along with the whitespace around them,
        // so blank lines and indentation vanish.
        String[] documents = "ldjson".equalsIgnoreCase(format) ? json.trim().split("\\s*\n\\s*") : new String[] {json};
        for (String document : documents) {
            // Each document is parsed on its own, and rows keep document order.
            rows.addAll(parse(new JsonEngine(null).read(document)));
        }
        return rows;
    }

    /** The rows at the repeat paths of a parsed document (or of one item of it). */
    List<DataRecord> parse(JsonEngine.Node root) {
        List<DataRecord> rows = new ArrayList<DataRecord>();
        // With no repeat paths, "/json" makes the root, or each item of a root array, one row.
        for (String path : repeatElements.isEmpty() ? List.of("/json") : repeatElements) {
            // Outer slashes are stripped and runs of slashes count as one, so "/json//entry/"
            // gives json, entry. The walk starts at 1 because "json" names the root itself.
            collect(root, path.replaceAll("^/+|/+$", "").split("/+"), 1, rows);
        }
        return rows;
    }

    private void collect(JsonEngine.Node node, String[] names, int index, List<DataRecord> rows) {
        // Arrays expand into their items at the same path step.
        if (node.type == JsonEngine.ARRAY) {
            for (JsonEngine.Node item : node.children) {
                collect(item, names, index, rows);
            }
        } else if (node.type == JsonEngine.OBJECT && index == names.length) {
            DataRecord row = new DataRecord();
            flatten(node, "", row.getAttributes());
            rows.add(row);
        } else if (node.type == JsonEngine.OBJECT) {
            for (JsonEngine.Node child : node.children) {
                // Here names match by exact case, unlike JsonEngine paths.
                if (child.name.equals(names[index])) {
                    collect(child, names, index + 1, rows);
                }
            }
        }
    }

    /**
     * Nested objects give name_inner values; an array of values is joined by commas, and in an
     * array of objects the first value of a name is kept.
     */
    private void flatten(JsonEngine.Node node, String prefix, Map<String, String> into) {
        for (JsonEngine.Node child : node.children) {
            // Array items have empty names, so they drop the trailing separator: "tags":["a","b"]
            // gives "tags" = "a,b", and [{"id":1},{"id":2}] gives "tags_id" = "1".
            String name = child.name.isEmpty() ? prefix.substring(0, prefix.length() - 1) : prefix + child.name;
            if (child.type == JsonEngine.OBJECT) {
                flatten(child, name + separator, into);
            } else if (child.type == JsonEngine.ARRAY) {
                flatten(child, name + separator, into);
            } else if (child.type == JsonEngine.NULL) {
                // A null value adds no key.
                continue;
            } else if (child.name.isEmpty() && into.containsKey(name)) {
                into.put(name, into.get(name) + "," + child.text);
            } else {
                // The first value of a name wins.
                into.putIfAbsent(name, child.text);
            }
        }
    }
}
