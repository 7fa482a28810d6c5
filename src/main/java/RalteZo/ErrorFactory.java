package RalteZo;

/**
 * Creates connector and data-source exceptions from codes, categories and message patterns.
 */
public final class ErrorFactory {

    private ErrorFactory() {
    }

    public static ConnectorException create(int code, ErrorCategory category, String pattern, Object[] args) {
        return new ConnectorException(category, code, PropertyUtil.format(pattern, args));
    }

    public static DataSourceException create(int code, ErrorCategory category, String message) {
        return new DataSourceException(category, code, message);
    }

    /** An engine error of a command, its message from the pattern and arguments. */
    public static EngineException create(String command, String pattern, Object[] args) {
        // The message is prefixed by the command, as in "command: text".
        return new EngineException(command + ": " + PropertyUtil.format(pattern, args));
    }

    public static ConnectorException fromMessage(String message) {
        return new ConnectorException(message);
    }

    public static QueryException create(ErrorCategory category, String message) {
        return new QueryException(category, 0, message);
    }

    /** A QueryException for the exception; a QueryException comes back unchanged. */
    public static QueryException wrap(Exception ex, ErrorCategory category) {
        if (ex instanceof QueryException) {
            return (QueryException) ex;
        }
        if (ex instanceof DriverException) {
            // A driver cause keeps its own code and category; the category argument is used only
            // for other causes.
            return new QueryException(ex);
        }
        // Any other cause's message is its toString, which includes its class name, and its code
        // is 0.
        QueryException wrapped = new QueryException(category, 0, ex.toString());
        wrapped.initCause(ex);
        return wrapped;
    }
}
