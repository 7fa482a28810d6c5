package RalteZo;

/**
 * The statement a search transform runs: the table it fills, read from the same table as source.
 */
public class TransformStatement {
    private final TableNode table;

    public TransformStatement(TableNode table) {
        this.table = table;
    }

    public TableNode getTable() {
        return table;
    }

    /**
     * The source is the target table itself, the same node getTable gives.
     */
    public TableNode getSource() {
        return table;
    }
}
