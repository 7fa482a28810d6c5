package RalteZo;

/**
 * The shape a REST response is read in: JSON rows, or an XML stream.
 */
public enum ResponseFormat {
    /**
     * A RestRequest starts with JSON until it is set otherwise.
     */
    JSON, XML_STREAM
}
