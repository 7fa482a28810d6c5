package RalteZo;

/**
 * A driver exception (see DriverException) raised as EncryptionFailedException.
 */
public class EncryptionFailedException extends DriverException {

    public EncryptionFailedException(Throwable cause) {
        // A driver cause keeps its code and category; any other cause gives CORE and 0.
        super(cause);
    }
}
