package RalteZo;

/**
 * Receives the rows of a request, one at a time.
 */
public interface RowHandler {
    /**
     * Each call receives one row as a property map.
     */
    void handleResult(PropertyMap row) throws DriverException;
}
