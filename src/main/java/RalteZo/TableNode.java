package RalteZo;

/**
 * A table node of a query plan, with the columns and expressions it gives.
 */
public class TableNode extends TreeNode {

    private final NodeList<FieldNode> columns;

    public TableNode(NodeList<FieldNode> columns) {
        this.columns = columns;
    }

    public NodeList<FieldNode> getColumns() {
        return columns;
    }
}
