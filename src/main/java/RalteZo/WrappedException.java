package RalteZo;

/**
 * A driver exception (see DriverException) raised as WrappedException.
 */
public class WrappedException extends DriverException {

    public WrappedException(String message) {
        super(message);
    }

    public WrappedException(int code, String message) {
        super(code, message);
    }

    public WrappedException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
