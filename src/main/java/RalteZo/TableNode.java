package RalteZo;

/**
 * A table of a statement: its settings (which name it), row cap (0 for none) and definition
 * element.
 */
public class TableNode {
    private final TableSettings settings;
    private final int maxRows;
    private final ConfigElement definition;

    public TableNode(TableSettings settings, int maxRows, ConfigElement definition) {
        this.settings = settings;
        this.maxRows = maxRows;
        this.definition = definition;
    }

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
