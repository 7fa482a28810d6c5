package RalteZo;

/**
 * A driver exception (see DriverException) raised as AlgorithmException.
 */
public class AlgorithmException extends DriverException {

    /**
     * Only passes the message on; the class adds no state of its own.
     */
    public AlgorithmException(String message) {
        super(message);
    }

    public AlgorithmException(Throwable cause) {
        super(cause);
    }
}
