package RalteZo;

/**
 * A driver exception (see DriverException) raised as CryptoException.
 */
public class CryptoException extends DriverException {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(int code, String message) {
        super(code, message);
    }

    public CryptoException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
