package RalteZo;

/**
 * A table node of a query plan: the columns and expressions it gives, and, for a table read from
 * the server, its settings (which name it), row cap (0 for none) and definition element.
 */
public class TableNode extends TreeNode {

    private final NodeList<FieldNode> columns;
    private final TableSettings settings;
    private final int maxRows;
    private final ConfigElement definition;

    /**
     * Builds a node from its columns alone, with no settings, no row cap and no definition.
     */
    public TableNode(NodeList<FieldNode> columns) {
        this(columns, null, 0, null);
    }

    /**
     * A server table starts with an empty column list.
     */
    public TableNode(TableSettings settings, int maxRows, ConfigElement definition) {
        this(new NodeList<FieldNode>(), settings, maxRows, definition);
    }

    private TableNode(NodeList<FieldNode> columns, TableSettings settings, int maxRows, ConfigElement definition) {
        this.columns = columns;
        this.settings = settings;
        this.maxRows = maxRows;
        this.definition = definition;
    }

    public NodeList<FieldNode> getColumns() {
        return columns;
    }

    /**
     * Reads the name from the settings, so it needs a node built with settings.
     */
    public String getName() {
        return settings.getTableName();
    }

    public int getMaxRows() {
        return maxRows;
    }

    public TableSettings getSettings() {
        return settings;
    }

    public ConfigElement getDefinition() {
        return definition;
    }
}
