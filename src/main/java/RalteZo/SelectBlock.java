package RalteZo;

/**
 * A plain SELECT block, with its select items and HAVING.
 */
public class SelectBlock extends QueryBlock {

    public SelectBlock(SelectQuery query) {
        super(query);
    }

    public Iterable<? extends FieldNode> getItems() {
        return query.getColumns();
    }

    /**
     * This returns null when the query has no HAVING.
     */
    public Object getHaving() {
        return query.getHaving();
    }
}
