package RalteZo;

/**
 * Root of the driver's exceptions: a code, a category and a message. Unchecked, so that engine
 * errors pass through callers that declare none.
 */
public class DriverException extends RuntimeException {

    private int code;
    private ErrorCategory category;

    public DriverException() {
        // Code 0 and category CORE are what every constructor without them gives.
        this(ErrorCategory.CORE, 0, null);
    }

    public DriverException(String message) {
        this(ErrorCategory.CORE, 0, message);
    }

    public DriverException(int code, String message) {
        this(ErrorCategory.CORE, code, message);
    }

    public DriverException(ErrorCategory category, int code, String message) {
        super(message);
        this.code = code;
        this.category = category;
    }

    /** Wraps a cause, keeping its code, category and message when it is a driver exception. */
    public DriverException(Throwable cause) {
        // The cause's message becomes this message; a null cause gives a null message.
        super(cause == null ? null : cause.getMessage(), cause);
        if (cause instanceof DriverException) {
            this.code = ((DriverException) cause).code;
            this.category = ((DriverException) cause).category;
        } else {
            // A cause that is not a driver exception leaves the code at 0.
            this.category = ErrorCategory.CORE;
        }
    }

    public int getCode() {
        return code;
    }

    public ErrorCategory getCategory() {
        return category;
    }
}
