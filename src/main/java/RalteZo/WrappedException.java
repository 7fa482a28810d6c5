package RalteZo;

/**
 * A driver exception (see DriverException) raised as WrappedException.
 */
public class WrappedException extends DriverException {

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
