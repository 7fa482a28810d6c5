package RalteZo;

/**
 * The categories of the connection's log messages.
 */
public enum LogCategory {
    QUERY, TRANSLATION
}
