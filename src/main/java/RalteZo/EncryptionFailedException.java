package RalteZo;

/**
 * A driver exception (see DriverException) raised as EncryptionFailedException.
 */
public class EncryptionFailedException extends DriverException {

    public EncryptionFailedException(String message) {
        super(message);
    }

    public EncryptionFailedException(int code, String message) {
        super(code, message);
    }

    public EncryptionFailedException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public EncryptionFailedException(Throwable cause) {
        super(cause);
    }
}
