package RalteZo;

/**
 * A driver exception (see DriverException) raised as CryptoException.
 */
public class CryptoException extends DriverException {

    public CryptoException(String message) {
        super(message);
    }

    /**
     * Wraps a lower-level failure as the cause.
     */
    public CryptoException(Throwable cause) {
        super(cause);
    }
}
