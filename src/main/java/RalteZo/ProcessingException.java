package RalteZo;

/**
 * A driver exception (see DriverException) raised as ProcessingException.
 */
public class ProcessingException extends DriverException {
}
