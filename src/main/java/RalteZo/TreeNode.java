package RalteZo;

/**
 * A node of a tree, such as a node of a query plan.
 */
public class TreeNode {
}
