package RalteZo;

/**
 * The engine's request to run a DELETE: the WHERE clause it applies and the batch mode it asks for.
 */
public class DeleteRequest {

    private final ConditionNode whereClause;
    private final String batchMode;

    /**
     * Both values are kept as given, and neither is checked here.
     */
    public DeleteRequest(ConditionNode whereClause, String batchMode) {
        this.whereClause = whereClause;
        this.batchMode = batchMode;
    }

    public ConditionNode getWhereClause() {
        return whereClause;
    }

    public String getBatchMode() {
        return batchMode;
    }
}
