package RalteZo;

/**
 * Messages an ExpressionParser raises while it parses text.
 */
public interface MessageListener {
    void onMessage(int priority, String message);
    /**
     * This works as onMessage does, with an extra detail text.
     */
    void onMessageWithDetail(int priority, String message, String detail);
    void onWarning(int priority, String message);
}
