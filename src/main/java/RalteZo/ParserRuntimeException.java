package RalteZo;

/**
 * A driver exception (see DriverException) raised as ParserRuntimeException.
 */
public class ParserRuntimeException extends DriverException {

    public ParserRuntimeException(String message) {
        super(message);
    }

    public ParserRuntimeException(int code, String message) {
        super(code, message);
    }

    public ParserRuntimeException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public ParserRuntimeException(Throwable cause) {
        super(cause);
    }
}
