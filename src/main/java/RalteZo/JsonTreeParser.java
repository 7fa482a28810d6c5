package RalteZo;

import java.util.Vector;

/**
 * Parses JSON text, through JsonEngine's parser, into a tree of TreeNodes: members by name, the
 * items of an array named "[0]", "[1]", ..., each with its value text and JSON type.
 */
public class JsonTreeParser extends JsonEngine {

    public JsonTreeParser() {
        super(null);
    }

    /**
     * The document as a list holding its root node, which is named name, so that rootPath ("/json")
     * is the path of the root; array items are always named by their index.
     */
    public Vector<TreeNode> parse(String rootPath, String name, String json, boolean flag) {
        Vector<TreeNode> nodes = new Vector<TreeNode>();
        // The root node carries the given name. Its children take their JSON names, or "[i]"
        // within an array.
        nodes.add(toTree(read(json), name));
        return nodes;
    }

    private static TreeNode toTree(Node node, String name) {
        TreeNode tree = JsonTreeWriter.node(name, node.type, node.text);
        for (int i = 0; i < node.children.size(); i++) {
            Node child = node.children.get(i);
            // Array items get an index name, so a path such as "/json/objects/[2]" can reach them.
            tree.children.add(toTree(child, node.type == ARRAY ? "[" + i + "]" : child.name));
        }
        return tree;
    }
}
