package RalteZo;

/**
 * Receives the body of a response to a request that SchemaBase.executeRequest sent.
 */
public interface RequestHandler {

    /**
     * SchemaBase calls this only for a status below 400, passing the whole body.
     */
    void onResponse(String body) throws SchemaException;
}
