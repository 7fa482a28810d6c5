package RalteZo;

/**
 * A driver exception (see DriverException) raised as CodecRuntimeException.
 */
public class CodecRuntimeException extends DriverException {

    public CodecRuntimeException(String message) {
        super(message);
    }

    public CodecRuntimeException(int code, String message) {
        super(code, message);
    }

    public CodecRuntimeException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public CodecRuntimeException(Throwable cause) {
        super(cause);
    }
}
