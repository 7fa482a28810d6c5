/*
 * Exception whose three constructors each pass their arguments unchanged to the matching
 * DriverException constructor; the last one also takes an ErrorCategory.
 */
package RalteZo;

/**
 * A driver exception (see DriverException) raised as ConnectorException.
 */
public class ConnectorException extends DriverException {

    public ConnectorException(String message) {
        super(message);
    }

    public ConnectorException(int code, String message) {
        super(code, message);
    }

    public ConnectorException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }
}
