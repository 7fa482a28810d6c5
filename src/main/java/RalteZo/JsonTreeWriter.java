package RalteZo;

import java.util.Vector;

/**
 * Changes and writes JSON trees of TreeNodes (see JsonTreeParser): adds an element at a path such
 * as "/json/objects/[2]/comment", merges one tree into another, removes an element, and writes a
 * tree as JSON text.
 */
public class JsonTreeWriter {

    static TreeNode node(String name, int type, String value) {
        TreeNode node = new TreeNode();
        node.name = name;
        node.type = type;
        node.value = value;
        return node;
    }

    /**
     * Adds the value at the path, creating the nodes on the way (a node whose children are "[i]"
     * items is an array). The type code is JsonEngine's: 3 a number, 4 a boolean, anything else a
     * string; the SQL type name and the three flags of the callers' form change nothing in JSON.
     */
    public static void addElement(Vector<TreeNode> nodes, String path, String typeName, String value, int typeCode,
                                  boolean flag1, boolean flag2, boolean flag3) {
        // Outer slashes are stripped and runs of slashes count as one: "/json/objects/[2]/comment"
        // gives json, objects, [2] and comment.
        String[] names = path.replaceAll("^/+|/+$", "").split("/+");
        TreeNode node = null;
        for (int i = 0; i < names.length; i++) {
            node = find(nodes, names[i]);
            if (node == null) {
                // A node created here starts as an object; its type is set again below, either as
                // a step or as the leaf.
                node = node(names[i], JsonEngine.OBJECT, "");
                nodes.add(node);
            }
            if (i + 1 < names.length) {
                // A name such as "[0]" one step down makes this node an array. A node that already
                // exists is retyped as well.
                node.type = names[i + 1].startsWith("[") ? JsonEngine.ARRAY : JsonEngine.OBJECT;
                nodes = node.children;
            }
        }
        // Any type code other than a number or a boolean is stored as a string, and so written in
        // quotes.
        node.type = typeCode == JsonEngine.NUMBER || typeCode == JsonEngine.BOOLEAN ? typeCode : JsonEngine.STRING;
        node.value = value;
    }

    /** Mode 1: each node of the source overwrites the node of the same name in the target, or is added to it. */
    public static void merge(Vector<TreeNode> target, Vector<TreeNode> source, int mode) {
        for (TreeNode node : source) {
            TreeNode match = find(target, node.name);
            if (match == null) {
                // The source node itself is added, not a copy, so the two trees then share it.
                target.add(node);
            } else if (node.children.isEmpty()) {
                // A leaf replaces only the type and value; any children the target node has stay.
                match.type = node.type;
                match.value = node.value;
            } else {
                merge(match.children, node.children, mode);
            }
        }
    }

    /** Removes the node of the given name, such as an array item "[2]"; the name lists are not needed for JSON. */
    public static void removeElement(Vector<TreeNode> nodes, String name, String[] names, String[] values) {
        // An absent name gives null from find, and nothing is removed.
        nodes.remove(find(nodes, name));
    }

    /** The first node of the list as JSON text, on one line. */
    public static String toJson(Vector<TreeNode> nodes, boolean flag) {
        StringBuilder out = new StringBuilder();
        // Only the first node is written. An empty list throws ArrayIndexOutOfBoundsException.
        write(nodes.get(0), out);
        return out.toString();
    }

    private static void write(TreeNode node, StringBuilder out) {
        if (node.type == JsonEngine.OBJECT || node.type == JsonEngine.ARRAY) {
            boolean object = node.type == JsonEngine.OBJECT;
            out.append(object ? '{' : '[');
            for (int i = 0; i < node.children.size(); i++) {
                TreeNode child = node.children.get(i);
                // Only object members write their name; an array item's "[i]" name is never
                // written.
                out.append(i > 0 ? "," : "").append(object ? PropertyUtil.quote(child.name) + ":" : "");
                write(child, out);
            }
            out.append(object ? '}' : ']');
        } else if (node.value == null || node.type == JsonEngine.NULL) {
            out.append("null");
        } else {
            // Only strings are quoted; numbers and booleans are written as their text.
            out.append(node.type == JsonEngine.STRING ? PropertyUtil.quote(node.value) : node.value);
        }
    }

    /** The node at a path such as "/json/entry/[0]/content", or null. */
    static TreeNode select(Vector<TreeNode> nodes, String path) {
        TreeNode node = null;
        for (String name : path.replaceAll("^/+|/+$", "").split("/+")) {
            node = find(nodes, name);
            if (node == null) {
                return null;
            }
            nodes = node.children;
        }
        return node;
    }

    private static TreeNode find(Vector<TreeNode> nodes, String name) {
        for (TreeNode node : nodes) {
            // The match is exact and case-sensitive, and the first node wins among duplicate
            // names.
            if (name.equals(node.name)) {
                return node;
            }
        }
        return null;
    }
}
