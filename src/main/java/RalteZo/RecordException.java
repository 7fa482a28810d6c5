package RalteZo;

/**
 * A driver exception (see DriverException) raised as RecordException.
 */
public class RecordException extends DriverException {

    public RecordException(String message) {
        super(message);
    }

    public RecordException(int code, String message) {
        super(code, message);
    }

    public RecordException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public RecordException(Throwable cause) {
        super(cause);
    }
}
