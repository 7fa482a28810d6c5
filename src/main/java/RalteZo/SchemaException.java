package RalteZo;

/**
 * A driver exception (see DriverException) raised as SchemaException.
 */
public class SchemaException extends DriverException {

    public SchemaException(String message) {
        super(message);
    }

    public SchemaException(int code, String message) {
        super(code, message);
    }

    public SchemaException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public SchemaException(Throwable cause) {
        super(cause);
    }
}
