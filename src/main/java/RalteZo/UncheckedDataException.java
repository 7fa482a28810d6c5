package RalteZo;

/**
 * A driver exception (see DriverException) raised as UncheckedDataException.
 */
public class UncheckedDataException extends DriverException {

    public UncheckedDataException(String message) {
        super(message);
    }

    public UncheckedDataException(int code, String message) {
        super(code, message);
    }

    public UncheckedDataException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public UncheckedDataException(Throwable cause) {
        super(cause);
    }
}
