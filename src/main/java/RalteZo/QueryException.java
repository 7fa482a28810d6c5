package RalteZo;

/**
 * A driver exception (see DriverException) raised as QueryException.
 */
public class QueryException extends DriverException {

    public QueryException() {
    }

    public QueryException(String message) {
        super(message);
    }

    public QueryException(int code, String message) {
        super(code, message);
    }

    public QueryException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public QueryException(Throwable cause) {
        super(cause);
    }
}
