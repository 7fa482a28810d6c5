package RalteZo;

/**
 * Creates query and driver exceptions from codes, categories and message patterns.
 */
public final class Errors {

    /** Localised message patterns by the pattern as written; a pattern not listed is used as is. */
    public static final java.util.Hashtable<String, String> MESSAGES = new java.util.Hashtable<String, String>();

    private Errors() {
    }

    public static QueryException create(int code, ErrorCategory category, String pattern, Object[] args) {
        return new QueryException(category, code, PropertyUtil.format(pattern, args));
    }

    public static DriverException toException(ErrorInfo info) {
        // The info's properties are not carried into the exception.
        return new DriverException(info.category, info.code, info.message);
    }

    public static DataSourceException toDataSourceException(ErrorInfo info) {
        return new DataSourceException(info.category, info.code, info.message);
    }

    /** Whether the exception is an HTTP error, such as a status of 400 or more from the server. */
    public static boolean isHttpError(Exception ex) {
        // True only for a driver exception of category HTTP; no status number is checked here.
        return ex instanceof DriverException && ((DriverException) ex).getCategory() == ErrorCategory.HTTP;
    }

    public static QueryException create(ErrorInfo info) {
        return new QueryException(info.category, info.code, info.message);
    }

    /** Hands a QueryException back unchanged; keeps the code and message of any other cause. */
    public static QueryException wrap(Exception cause, ErrorCategory category) {
        if (cause instanceof QueryException) {
            return (QueryException) cause;
        }
        // The category argument replaces the cause's; any other cause gets code 0. The message is
        // the cause's getMessage, which may be null.
        QueryException ex = new QueryException(category, cause instanceof DriverException ? ((DriverException) cause).getCode() : 0, cause.getMessage());
        ex.initCause(cause);
        return ex;
    }

    /** Hands a QueryException back unchanged; keeps the code and message of any other cause. */
    public static QueryException wrap(Throwable cause) {
        return cause instanceof QueryException ? (QueryException) cause : new QueryException(cause);
    }

    /** The error's code as text, such as the HTTP status of a failed request. */
    public static String getErrorCode(QueryException ex) {
        // "0" when no code was set, as for wrapped causes that are not driver exceptions.
        return String.valueOf(ex.getCode());
    }

    public static QueryException unsupported(String message) {
        // Unsupported features all use category SQL and code 393220.
        return new QueryException(ErrorCategory.SQL, 393220, message);
    }
}
