package RalteZo;

/**
 * One REST request: the server's url, the path on it and the HTTP method.
 */
public class RestRequest {

    private String url;
    private String path;
    private String method;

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
}
