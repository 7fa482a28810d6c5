package RalteZo;

/**
 * A driver exception (see DriverException) raised as ComponentRuntimeException.
 */
public class ComponentRuntimeException extends DriverException {

    /**
     * Only a cause can be given here, with no message or code of its own.
     */
    public ComponentRuntimeException(Throwable cause) {
        super(cause);
    }
}
