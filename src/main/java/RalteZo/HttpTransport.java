/*
 * Turns a RestRequest into a java.net.http request, sends it on one client shared by every
 * instance, and returns the response with its body left as an unread stream.
 */
package RalteZo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.time.Duration;

/**
 * The one HTTP transport of the REST data sources: sends a RestRequest through java.net.http and
 * gives back the response with its body as a stream.
 */
public class HttpTransport {
    /**
     * Pinned to HTTP/1.1, so no request is upgraded to HTTP/2.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
    /**
     * Encodes string request bodies; nothing here changes it from UTF-8.
     */
    private String charset = "UTF-8";

    public String getCharset() {
        return charset;
    }

    public HttpResponse<InputStream> send(RestRequest request) throws IOException, InterruptedException {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(request.getUrl()));
        // A timeout of zero or less sends the request with no timeout of its own.
        if (request.getTimeout() > 0) {
            builder.timeout(Duration.ofMillis(request.getTimeout()));
        }
        if (request.getContentType() != null) {
            builder.header("Content-Type", request.getContentType());
        }
        if (request.getAuthorization() != null) {
            builder.header("Authorization", request.getAuthorization());
        }
        // The method is upper-cased, so a name such as "post" still works; a null body is sent as
        // an empty body.
        builder.method(request.getMethod().toUpperCase(), request.getBody() == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(request.getBody(), Charset.forName(charset)));
        return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofInputStream());
    }
}
