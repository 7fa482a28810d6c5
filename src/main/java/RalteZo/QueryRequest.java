package RalteZo;

/**
 * A query the engine hands to the provider: the parsed statement.
 */
public class QueryRequest {

    /**
     * Held as given; a null statement is not rejected here.
     */
    private final StatementInfo statement;

    public QueryRequest(StatementInfo statement) {
        this.statement = statement;
    }

    public StatementInfo getStatement() {
        return statement;
    }
}
