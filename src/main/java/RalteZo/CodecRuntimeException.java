package RalteZo;

/**
 * A driver exception (see DriverException) raised as CodecRuntimeException.
 */
public class CodecRuntimeException extends DriverException {

    public CodecRuntimeException(Throwable cause) {
        super(cause);
    }
}
