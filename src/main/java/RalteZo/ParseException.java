package RalteZo;

/**
 * A driver exception (see DriverException) raised as ParseException.
 */
public class ParseException extends DriverException {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(int code, String message) {
        super(code, message);
    }

    public ParseException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
