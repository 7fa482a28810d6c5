package RalteZo;

/**
 * A driver exception (see DriverException) raised as UncheckedDataException.
 */
public class UncheckedDataException extends DriverException {

    /**
     * Only passes the cause to DriverException.
     */
    public UncheckedDataException(Throwable cause) {
        super(cause);
    }
}
