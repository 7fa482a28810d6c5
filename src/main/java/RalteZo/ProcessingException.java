package RalteZo;

/**
 * A driver exception (see DriverException) raised as ProcessingException.
 */
public class ProcessingException extends DriverException {

    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(int code, String message) {
        super(code, message);
    }

    public ProcessingException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
