package RalteZo;

/**
 * A driver exception (see DriverException) raised as ReaderException.
 */
public class ReaderException extends DriverException {

    public ReaderException(Throwable cause) {
        // Only wraps a cause; there is no message-only constructor.
        super(cause);
    }
}
