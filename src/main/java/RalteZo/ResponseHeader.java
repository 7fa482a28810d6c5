package RalteZo;

/**
 * A header received with an HTTP response.
 */
class ResponseHeader extends RequestHeader {

    /**
     * This holds the same name and value pair as a request header, as a separate type.
     */
    ResponseHeader(String name, String value) {
        super(name, value);
    }
}
