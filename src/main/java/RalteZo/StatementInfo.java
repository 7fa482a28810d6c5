package RalteZo;

/**
 * A parsed statement as the engine hands it on: the query it holds.
 */
public class StatementInfo {

    private final SelectQuery query;

    /**
     * The query itself is kept, not a copy.
     */
    public StatementInfo(SelectQuery query) {
        this.query = query;
    }

    public SelectQuery getQuery() {
        return query;
    }
}
