package RalteZo;

/**
 * A driver exception (see DriverException) raised as MetadataException.
 */
public class MetadataException extends DriverException {

    public MetadataException(String message) {
        super(message);
    }

    public MetadataException(int code, String message) {
        super(code, message);
    }

    public MetadataException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public MetadataException(Throwable cause) {
        super(cause);
    }
}
