package RalteZo;

/**
 * The * of a select list.
 */
public class AllColumnsNode extends ColumnNode {

    /**
     * isSupported tests for this type, not for the "*" name.
     */
    public AllColumnsNode() {
        super("*", null, null);
    }
}
