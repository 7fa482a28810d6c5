package RalteZo;

/**
 * A driver exception (see DriverException) raised as AlgorithmException.
 */
public class AlgorithmException extends DriverException {

    public AlgorithmException(String message) {
        super(message);
    }

    public AlgorithmException(int code, String message) {
        super(code, message);
    }

    public AlgorithmException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public AlgorithmException(Throwable cause) {
        super(cause);
    }
}
