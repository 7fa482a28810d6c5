package RalteZo;

/**
 * The category, code and message of an error before it becomes an exception.
 */
public class ErrorInfo {

    final ErrorCategory category;
    final int code;
    final String message;

    public ErrorInfo(String message) {
        this(ErrorCategory.DATA_SOURCE, 0, message);
    }

    public ErrorInfo(ErrorCategory category, String message) {
        this(category, 0, message);
    }

    public ErrorInfo(ErrorCategory category, int code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }
}
