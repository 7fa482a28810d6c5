package RalteZo;

import java.net.URI;

/**
 * A URL, and its short form: the path and query without scheme and host.
 */
public class UrlTool {

    private final URI uri;

    public UrlTool(String url) {
        // URI.create throws IllegalArgumentException on a malformed URL.
        uri = URI.create(url);
    }

    public String shorten() {
        // Keeps percent-escapes. For example, path /a%20b with query x=1 gives /a%20b?x=1, and
        // with no query the result is just the path.
        return uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
