package RalteZo;

/**
 * A table of a statement: its name, row cap (0 for none), settings and definition element.
 */
public class TableNode {
    private final String name;
    private final int maxRows;
    private final PropertyMap settings;
    private final ConfigElement definition;

    public TableNode(String name, int maxRows, PropertyMap settings, ConfigElement definition) {
        this.name = name;
        this.maxRows = maxRows;
        this.settings = settings;
        this.definition = definition;
    }

    public String getName() {
        return name;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public PropertyMap getSettings() {
        return settings;
    }

    public ConfigElement getDefinition() {
        return definition;
    }
}
