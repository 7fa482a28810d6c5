package RalteZo;

/**
 * A driver exception (see DriverException) raised as EngineException.
 */
public class EngineException extends DriverException {

    public EngineException(String message) {
        // Category CORE and code 0, as for every message-only driver exception.
        super(message);
    }
}
