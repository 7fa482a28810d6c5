package RalteZo;

/**
 * A driver exception (see DriverException) raised as DataSourceException.
 */
public class DataSourceException extends DriverException {

    public DataSourceException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    /**
     * Keeps the given exception as the cause.
     */
    public DataSourceException(Throwable cause) {
        super(cause);
    }
}
