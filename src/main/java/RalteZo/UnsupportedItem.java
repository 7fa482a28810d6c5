package RalteZo;

/**
 * A node the source cannot evaluate, with the clause it belongs to.
 */
public class UnsupportedItem {

    /**
     * Typed as Object, so any kind of node fits.
     */
    public Object node;
    public ClauseType clause;

    public UnsupportedItem(Object node, ClauseType clause) {
        this.node = node;
        this.clause = clause;
    }
}
