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
}
