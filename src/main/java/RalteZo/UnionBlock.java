package RalteZo;

/**
 * A SELECT joined with another by UNION.
 */
public class UnionBlock extends QueryBlock {

    /**
     * Adds nothing to QueryBlock; the type alone marks the union.
     */
    public UnionBlock(SelectQuery query) {
        super(query);
    }
}
