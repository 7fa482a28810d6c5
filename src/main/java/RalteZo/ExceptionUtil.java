package RalteZo;

/**
 * Turns any exception into a driver exception.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /** Hands a driver exception back unchanged; wraps any other, keeping its message. */
    public static DriverException wrap(Exception e) {
        return e instanceof DriverException ? (DriverException) e : new DriverException(e);
    }

    /** The exception as one of the category, with its code and message. */
    public static DriverException wrapAs(DriverException e, ErrorCategory category) {
        // Same category gives back the same object; otherwise a new exception with the code and
        // message, which does not chain e.
        return e.getCategory() == category ? e : new DriverException(category, e.getCode(), e.getMessage());
    }
}
