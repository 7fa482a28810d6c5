package RalteZo;

/**
 * A driver exception (see DriverException) raised as ParserRuntimeException.
 */
public class ParserRuntimeException extends DriverException {

    public ParserRuntimeException(Throwable cause) {
        super(cause);
    }
}
