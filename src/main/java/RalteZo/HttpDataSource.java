package RalteZo;

import java.io.IOException;
import java.io.InputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * A REST data source: runs one request through its hooks (open, prepare, authenticate, send, the
 * body in packets, the reader, each record, end) and hands the rows on; a failure goes to onError.
 */
public class HttpDataSource {
    protected final String name;
    protected PropertyMap properties;
    protected RestRequest request;
    protected RestResponse response = new RestResponse();
    protected final HttpTransport session = new HttpTransport();
    private RowHandler output;

    public HttpDataSource(String name) {
        this.name = name;
    }

    /**
     * Runs the request: url, method, body and repeat path come from the request or else from the
     * properties url, requesttype, postdata and repeatelementxpath. Rows go to the output, and so
     * do the properties when they are committed.
     */
    public void run(PropertyMap properties, RestRequest request, RowHandler output) throws DataSourceException {
        // The output is set on this copy, not on the map the caller passed in.
        this.properties = properties.copy();
        this.properties.setOutput(output);
        this.request = request;
        // Each run starts a new response, so body bytes from an earlier run are never appended to.
        this.response = new RestResponse();
        this.output = output;
        try {
            open(PropertyUtil.firstNonEmpty(request.getUrl(), this.properties.get("url")),
                    PropertyUtil.firstNonEmpty(request.getMethod(), this.properties.get("requesttype")));
            prepare();
            authenticate();
            send();
            ResultReader reader = createReader();
            for (DataRecord record : reader.read(new ResponseBodyReader().read(response))) {
                onRecord(record);
                // Rows of a sub-table still reach onRecord but are not handed to the output.
                if (!request.isSubTable() && output != null) {
                    output.handleResult(new PropertyMap(record.getAttributes()));
                }
            }
            onEnd();
        } catch (Exception e) {
            onError(e);
        }
    }

    public void open(String url, String method) throws DataSourceException {
        request.setUrl(url);
        request.setMethod(PropertyUtil.firstNonEmpty(method, "GET"));
    }

    /** Takes the body (not for a GET) and repeat path from the properties where the request has none. */
    public void prepare() throws DataSourceException {
        // A GET never takes postdata, but a body already on the request is kept for any method.
        if (request.getBody() == null && !"GET".equalsIgnoreCase(request.getMethod())) {
            request.setBody(properties.get("postdata"));
        }
        if (request.getBody() != null && request.getContentType() == null) {
            request.setContentType("application/x-www-form-urlencoded");
        }
        String repeat = properties.get("repeatelementxpath");
        if (request.getRepeatElements().isEmpty() && !PropertyUtil.isEmpty(repeat)) {
            request.getRepeatElements().add(repeat);
        }
    }

    /** Basic authorization from the user and password properties. */
    public void authenticate() throws DataSourceException {
        String user = properties.get("user");
        if (!PropertyUtil.isEmpty(user)) {
            // With no password the pair is "user:", an empty password.
            String pair = user + ":" + PropertyUtil.firstNonEmpty(properties.get("password"), "");
            request.setAuthorization("Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** Sends the request and reads the body in packets; a status of 400 or more is an HTTP error. */
    public void send() throws DataSourceException {
        try {
            HttpResponse<InputStream> reply = session.send(request);
            response = new RestResponse(reply.statusCode(), reply.headers().firstValue("Content-Type").orElse(null));
            try (InputStream in = reply.body()) {
                byte[] buffer = new byte[8192];
                long offset = 0;
                // The loop ends when read returns 0 or -1; offset is where each packet starts in
                // the body, e.g. 0, 8192, 16384.
                for (int n; (n = in.read(buffer)) > 0; offset += n) {
                    // Each packet gets its own bytes because the buffer is reused by the next
                    // read.
                    onPacket(1, offset, 0, Arrays.copyOf(buffer, n));
                }
            }
        } catch (IOException e) {
            throw new DataSourceException(ErrorCategory.DATA_SOURCE, 0, PropertyUtil.format("Could not send the request to {0}: {1}", request.getUrl(), PropertyUtil.getMessage(e)));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DataSourceException(e);
        }
        // The status is checked only after the whole body is read, so an error response still
        // holds its body.
        if (response.getStatusCode() >= 400) {
            throw new DataSourceException(ErrorCategory.HTTP, response.getStatusCode(),
                    PropertyUtil.format("HTTP error {0} from {1}", response.getStatusCode(), request.getUrl()));
        }
    }

    /** Type 1 packets are body bytes. */
    public void onPacket(int type, long offset, int commandCode, byte[] args) {
        if (type == 1) {
            response.append(args);
        }
    }

    public ResultReader createReader() throws DataSourceException {
        JsonResultReader reader = new JsonResultReader(properties, false);
        reader.parser.setRepeatElements(request.getRepeatElements());
        return reader;
    }

    public void onRecord(DataRecord record) throws DataSourceException {
    }

    public void onEnd() throws DataSourceException {
    }

    /** Rethrows the failure as a driver exception. */
    public void onError(Exception ex) throws DataSourceException {
        // A DriverException is rethrown as it is; any other failure is wrapped.
        throw ex instanceof DriverException ? (DriverException) ex : new DataSourceException(ex);
    }
}
