package RalteZo;

import java.io.ByteArrayOutputStream;

/**
 * The response of a REST request: status code, content type and the body received so far.
 */
public class RestResponse {
    private int statusCode;
    private String contentType;
    /**
     * The body grows with each append; getBody returns a new array holding everything received so
     * far.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    /**
     * This form leaves the status at 0 and the content type null.
     */
    public RestResponse() {
    }

    public RestResponse(int statusCode, String contentType) {
        this.statusCode = statusCode;
        this.contentType = contentType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body.toByteArray();
    }

    void append(byte[] bytes) {
        body.write(bytes, 0, bytes.length);
    }
}
