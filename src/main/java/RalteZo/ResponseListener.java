package RalteZo;

/**
 * Receives each row of a procedure's response.
 */
public interface ResponseListener {

    /**
     * Called with each row of the response as a property map.
     */
    void onRow(PropertyMap response) throws DriverException;
}
