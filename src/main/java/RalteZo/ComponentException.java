package RalteZo;

/**
 * A driver exception (see DriverException) raised as ComponentException.
 */
public class ComponentException extends DriverException {

    public ComponentException(String message) {
        super(message);
    }

    /**
     * Carries a numeric error code with the message, both passed unchanged to DriverException.
     */
    public ComponentException(int code, String message) {
        super(code, message);
    }

    public ComponentException(Throwable cause) {
        super(cause);
    }
}
