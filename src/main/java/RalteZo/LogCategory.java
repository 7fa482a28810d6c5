package RalteZo;

/**
 * The categories of the connection's log messages.
 */
public enum LogCategory {
    /**
     * Each log message of the connection is tagged with one of these.
     */
    QUERY, TRANSLATION, HTTP_ERROR, RESULTS, ERROR_MESSAGE
}
