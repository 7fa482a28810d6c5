package RalteZo;

/**
 * An HTTP header: a name and its value.
 */
class RequestHeader {

    /**
     * Both fields are fixed at construction; ResponseHeader reuses this shape.
     */
    private final String name;
    private final String value;

    RequestHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }
}
