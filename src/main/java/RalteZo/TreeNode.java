package RalteZo;

import java.util.Vector;

/**
 * A node of a tree, such as a node of a query plan or of a JSON document (see JsonTreeParser): its
 * name (an array item's is "[i]"), its value text, its JSON type and its children.
 */
public class TreeNode {

    /**
     * Starts empty, never null, and keeps children in insertion order.
     */
    public Vector<TreeNode> children = new Vector<TreeNode>();
    public String name;
    public String value;
    /** JsonEngine's type codes: 0 object, 1 array, 2 string, 3 number, 4 boolean, 5 null. */
    public int type;
}
