package RalteZo;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One REST request: the server's url (and the path on it), method, body and headers, with the
 * repeat paths and parameters its response is read by.
 */
public class RestRequest {
    private String url;
    private String path;
    private String method;
    private String body;
    private String contentType;
    private String authorization;
    private int timeout;
    private boolean subTable;
    /**
     * A request is read as JSON unless this is set otherwise.
     */
    private ResponseFormat responseFormat = ResponseFormat.JSON;
    /**
     * A Hashtable rejects null names and values, so setParameter needs both to be non-null.
     */
    private final Hashtable<String, String> parameters = new Hashtable<String, String>();
    private final ArrayList<String> repeatElements = new ArrayList<String>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /** The time the request may take, in milliseconds; 0 for no limit. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Whether the rows go into a sub-table instead of the output. */
    public boolean isSubTable() {
        return subTable;
    }

    public void setSubTable(boolean subTable) {
        this.subTable = subTable;
    }

    public ResponseFormat getResponseFormat() {
        return responseFormat;
    }

    public void setResponseFormat(ResponseFormat responseFormat) {
        this.responseFormat = responseFormat;
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    public Hashtable<String, String> getParameters() {
        // This returns the live table, so changes made through it change this request.
        return parameters;
    }

    /** The paths whose values are the rows of the response. */
    public ArrayList<String> getRepeatElements() {
        // This returns the live list. Adding to it keeps the earlier paths, while setResultPath
        // replaces them all.
        return repeatElements;
    }

    /** Makes the path the one path whose values are the rows of the response. */
    public void setResultPath(String path) {
        // Clearing first ensures that no earlier path remains alongside the new one.
        repeatElements.clear();
        repeatElements.add(path);
    }
}
