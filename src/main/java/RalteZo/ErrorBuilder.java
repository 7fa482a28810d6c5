package RalteZo;

/**
 * Builds driver exceptions from a code or a cause, a category and a message pattern.
 */
public final class ErrorBuilder {

    private ErrorBuilder() {
    }

    public static DriverException build(int code, ErrorCategory category, String pattern, Object[] args) {
        return new DriverException(category, code, PropertyUtil.format(pattern, args));
    }

    /** Hands a driver exception back unchanged; wraps any other cause under the message. */
    public static DriverException build(ErrorCategory category, Exception cause, String pattern, Object[] args) {
        if (cause instanceof DriverException) {
            // The category and pattern are ignored then, so the cause's own code and message are
            // kept.
            return (DriverException) cause;
        }
        // A cause that is not a driver exception gets code 0.
        DriverException ex = new DriverException(category, 0, PropertyUtil.format(pattern, args));
        ex.initCause(cause);
        return ex;
    }
}
