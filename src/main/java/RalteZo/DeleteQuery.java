package RalteZo;

/**
 * A DELETE being run: its parsed statement and the request.
 */
public class DeleteQuery {

    private final DeleteStatement statement;
    private final DeleteRequest request;

    /**
     * Neither value is checked here; execute reads both.
     */
    public DeleteQuery(DeleteStatement statement, DeleteRequest request) {
        this.statement = statement;
        this.request = request;
    }

    public DeleteStatement getStatement() {
        return statement;
    }

    public DeleteRequest getRequest() {
        return request;
    }
}
