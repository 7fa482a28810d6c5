package RalteZo;

/**
 * Root of the parsed statement tree: every node has its SQL text and a value view of it.
 */
public abstract class QueryNode {

    /** The SQL text of the node. */
    public abstract String getText();

    /** The node's text as a value (a literal answers its own value). */
    public NodeValue getNodeValue() {
        // Wraps the text as is; a literal overrides this to answer its value.
        return new NodeValue(getText());
    }
}
