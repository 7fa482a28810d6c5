package RalteZo;

/**
 * A mutable holder of one text value; objects that share a holder see each other's changes.
 */
public class StringValue {

    /**
     * The value is null until set.
     */
    private String value;

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }
}
