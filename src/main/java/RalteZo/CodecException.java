package RalteZo;

/**
 * A driver exception (see DriverException) raised as CodecException.
 */
public class CodecException extends DriverException {

    public CodecException(int code, String message) {
        super(code, message);
    }
}
