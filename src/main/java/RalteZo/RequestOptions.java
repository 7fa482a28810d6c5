package RalteZo;

/**
 * Options of a connection request: the format its response is read in (json, csv or raw).
 */
public class RequestOptions {
    /**
     * This is json until it is set, and setFormat does not check the value.
     */
    private String format = "json";

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
