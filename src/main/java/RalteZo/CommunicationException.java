/*
 * Its three constructors hand a message, a category with code and message, or a cause straight to
 * DriverException.
 */
package RalteZo;

/**
 * A driver exception (see DriverException) raised as CommunicationException.
 */
public class CommunicationException extends DriverException {

    public CommunicationException(String message) {
        super(message);
    }

    public CommunicationException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public CommunicationException(Throwable cause) {
        super(cause);
    }
}
