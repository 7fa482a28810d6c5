package RalteZo;

/**
 * Marker values of the JSON readers.
 */
public final class JsonValues {

    /** The value reported for an empty object. */
    public static final String EMPTY_VALUE = "{}";

    /**
     * This class holds constants only and cannot be created.
     */
    private JsonValues() {
    }
}
