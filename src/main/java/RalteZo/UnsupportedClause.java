package RalteZo;

/**
 * An unsupported node as the query builder lists it (see UnsupportedItem).
 */
public class UnsupportedClause extends UnsupportedItem {

    /**
     * Adds nothing to UnsupportedItem; only the type differs.
     */
    public UnsupportedClause(Object node, ClauseType clause) {
        super(node, clause);
    }
}
