package RalteZo;

/**
 * A driver exception (see DriverException) raised as CoreException.
 */
public class CoreException extends DriverException {

    public CoreException(String message) {
        super(message);
    }

    public CoreException(int code, String message) {
        super(code, message);
    }

    /**
     * Wraps the throwable as the cause of a driver error.
     */
    public CoreException(Throwable cause) {
        super(cause);
    }
}
