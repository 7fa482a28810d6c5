package RalteZo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;

/**
 * Base of the schema sources: the connection, writer and table they are configured with, and the
 * REST request they send to the server at the connection's URL.
 */
public abstract class SchemaBase {

    protected Connection connection;
    protected SchemaWriter writer;
    protected String table;
    protected String url;
    protected String path;
    protected String httpMethod;
    protected RestRequest request;
    /** The name of the operation a request runs for, used in its errors. */
    protected String operation;
    /** The query parameters of a request. */
    protected Hashtable<String, String> parameters;

    public abstract String getName();

    public void configure(ProviderConfig config) throws SchemaException {
        connection = config.getConnection();
        writer = config.getWriter();
        table = config.getTable();
        url = connection.getProperty("URL");
        // Every configure call starts a new request and parameter table, so nothing carries over
        // from an earlier configuration.
        request = new RestRequest();
        // Error messages name the operation, which is this source's own name by default.
        operation = getName();
        parameters = new Hashtable<String, String>();
    }

    /**
     * Sends the request (url, path and method, the parameters as its query, Basic authorization
     * from the connection's User and Password) and hands the response body to the handler.
     */
    protected void executeRequest(String operation, Hashtable<String, String> parameters, RequestHandler handler,
            RestRequest request) throws SchemaException {
        // Trailing slashes are dropped and one slash is put before the path; url "x//" with path
        // "y" or "/y" both give "x/y".
        StringBuilder target = new StringBuilder(request.getUrl().replaceAll("/+$", ""));
        target.append(request.getPath().startsWith("/") ? "" : "/").append(request.getPath());
        char separator = '?';
        // Hashtable order is unspecified, so the parameters may appear in any order. Names and
        // values are both URL-encoded.
        for (Map.Entry<String, String> p : parameters.entrySet()) {
            target.append(separator).append(URLEncoder.encode(p.getKey(), StandardCharsets.UTF_8))
                .append('=').append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
            separator = '&';
        }
        // Only the full url, the method and the authorization are copied into the request that is
        // sent.
        RestRequest send = new RestRequest();
        send.setUrl(target.toString());
        send.setMethod(request.getMethod());
        String user = connection.getProperty("User");
        // With no User, no Authorization header is set. A missing Password counts as empty, so
        // user "u" sends "Basic dTo=", the encoding of "u:".
        if (!PropertyUtil.isEmpty(user)) {
            String credentials = user + ":" + PropertyUtil.defaultIfEmpty(connection.getProperty("Password"), "");
            send.setAuthorization("Basic "
                + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        HttpResponse<InputStream> response;
        String body;
        try {
            response = new HttpTransport().send(send);
            // The whole body is read into memory and decoded as UTF-8, whatever its content type.
            body = new String(response.body().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | InterruptedException ex) {
            // Transport, read and interruption failures all surface as a SchemaException with the
            // cause.
            throw new SchemaException(ex);
        }
        // An error status fails with that status as the code and the body in the message; the
        // handler is never called.
        if (response.statusCode() >= 400) {
            throw new SchemaException(response.statusCode(),
                PropertyUtil.format("{0} failed with HTTP {1}: {2}", operation, response.statusCode(), body));
        }
        handler.onResponse(body);
    }
}
