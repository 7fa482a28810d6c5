package RalteZo;

/**
 * A driver exception (see DriverException) raised as EngineException.
 */
public class EngineException extends DriverException {

    public EngineException(String message) {
        super(message);
    }

    public EngineException(int code, String message) {
        super(code, message);
    }

    public EngineException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public EngineException(Throwable cause) {
        super(cause);
    }
}
