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
}
