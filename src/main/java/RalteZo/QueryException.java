package RalteZo;

/**
 * A driver exception (see DriverException) raised as QueryException.
 */
public class QueryException extends DriverException {

    /**
     * False unless set, whichever constructor was used.
     */
    private boolean retryable;

    public QueryException() {
    }

    public QueryException(String message) {
        super(message);
    }

    public QueryException(ErrorCategory category, int code, String message) {
        super(category, code, message);
    }

    public QueryException(Throwable cause) {
        super(cause);
    }

    /** Whether the engine may run the failed request again. */
    public boolean isRetryable() {
        return retryable;
    }

    /**
     * Returns this so it chains onto construction, as in throw new
     * QueryException(msg).setRetryable(true).
     */
    public QueryException setRetryable(boolean retryable) {
        this.retryable = retryable;
        return this;
    }
}
