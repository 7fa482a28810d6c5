package RalteZo;

/**
 * A request header with a numeric value.
 */
class IntHeader extends RequestHeader {

    IntHeader(String name, int value) {
        // The value is kept as decimal text, so -5 becomes "-5".
        super(name, String.valueOf(value));
    }
}
