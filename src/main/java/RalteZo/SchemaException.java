package RalteZo;

/**
 * A driver exception (see DriverException) raised as SchemaException.
 */
public class SchemaException extends DriverException {

    /**
     * When SchemaBase raises this for a failed request, the code is the HTTP status.
     */
    public SchemaException(int code, String message) {
        super(code, message);
    }

    public SchemaException(Throwable cause) {
        super(cause);
    }
}
