package RalteZo;

/**
 * A driver exception (see DriverException) raised as ReaderException.
 */
public class ReaderException extends DriverException {

    public ReaderException(String message) {
        super(message);
    }

    public ReaderException(int code, String message) {
        super(code, message);
    }

    public ReaderException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public ReaderException(Throwable cause) {
        super(cause);
    }
}
