package RalteZo;

/**
 * The kind of a log line.
 */
public enum LogCategory {
    HTTP_ERROR, RESULTS
}
