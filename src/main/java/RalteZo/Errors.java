package RalteZo;

/**
 * Creates query and driver exceptions from codes, categories and message patterns.
 */
public final class Errors {

    private Errors() {
    }

    public static QueryException create(int code, ErrorCategory category, String pattern, Object[] args) {
        return new QueryException(category, code, PropertyUtil.format(pattern, args));
    }

    public static DriverException toException(ErrorInfo info) {
        return new DriverException(info.category, info.code, info.message);
    }

    public static DataSourceException toDataSourceException(ErrorInfo info) {
        return new DataSourceException(info.category, info.code, info.message);
    }

    /** Whether the exception is an HTTP error, such as a status of 400 or more from the server. */
    public static boolean isHttpError(Exception ex) {
        return ex instanceof DriverException && ((DriverException) ex).getCategory() == ErrorCategory.HTTP;
    }
}
