package RalteZo;

/**
 * One HTTP request: a GET of a URL, or a POST with its content and accept types.
 */
class HttpRequest {

    final String method;
    final String url;
    final String contentType;
    final String accept;
    /** The caller's post data value; the body itself is the session's request body. */
    final int postData;

    HttpRequest(String url) {
        // A GET has post data 0 and no content or accept type, so the session's own types are
        // used.
        this("GET", 0, null, null, url);
    }

    HttpRequest(int postData, String contentType, String accept, String url) {
        this("POST", postData, contentType, accept, url);
    }

    private HttpRequest(String method, int postData, String contentType, String accept, String url) {
        this.method = method;
        this.postData = postData;
        this.contentType = contentType;
        this.accept = accept;
        this.url = url;
    }
}
