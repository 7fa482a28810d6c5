package RalteZo;

/**
 * A driver exception (see DriverException) raised as RecordException.
 */
public class RecordException extends DriverException {

    public RecordException(String message) {
        // Message only; callers format it, as RecordWriter does for a missing row.
        super(message);
    }
}
