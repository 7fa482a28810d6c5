package RalteZo;

/**
 * The area an error comes from, carried by every driver exception.
 */
public enum ErrorCategory {
    /**
     * ExceptionUtil.wrapAs and Errors.isHttpError compare these by identity.
     */
    CORE, SQL, HTTP, DATA_SOURCE, OAUTH
}
