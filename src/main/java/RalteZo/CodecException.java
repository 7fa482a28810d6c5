package RalteZo;

/**
 * A driver exception (see DriverException) raised as CodecException.
 */
public class CodecException extends DriverException {

    public CodecException(String message) {
        super(message);
    }

    public CodecException(int code, String message) {
        super(code, message);
    }

    public CodecException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public CodecException(Throwable cause) {
        super(cause);
    }
}
