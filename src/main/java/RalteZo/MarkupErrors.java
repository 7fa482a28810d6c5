package RalteZo;

/**
 * Creates the driver exceptions of the markup readers from a category, a code and a message pattern.
 */
public final class MarkupErrors {

    private MarkupErrors() {
    }

    public static DriverException create(ErrorCategory category, int code, String pattern, Object... args) {
        // The arguments fill the pattern. The exception is returned, not thrown.
        return ErrorBuilder.build(code, category, pattern, args);
    }
}
