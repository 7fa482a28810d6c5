package RalteZo;

/**
 * A driver exception (see DriverException) raised as MetadataException.
 */
public class MetadataException extends DriverException {
}
