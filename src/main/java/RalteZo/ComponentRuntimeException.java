package RalteZo;

/**
 * A driver exception (see DriverException) raised as ComponentRuntimeException.
 */
public class ComponentRuntimeException extends DriverException {

    public ComponentRuntimeException(String message) {
        super(message);
    }

    public ComponentRuntimeException(int code, String message) {
        super(code, message);
    }

    public ComponentRuntimeException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public ComponentRuntimeException(Throwable cause) {
        super(cause);
    }
}
