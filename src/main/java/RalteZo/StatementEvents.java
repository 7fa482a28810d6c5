package RalteZo;

/**
 * Events a StatementEngine raises while it executes SQL and fetches rows.
 */
public interface StatementEvents {
    /**
     * onStart gets the SQL before it runs, and onEnd comes when fetch passes the last row.
     */
    void onStart(String text);
    void onEnd();
    void onText(String text);
    void onError(int code, String description);
    void onComment(String text);
    void onWarning(String text);
    void onReset();
    void onLog(String text);
}
