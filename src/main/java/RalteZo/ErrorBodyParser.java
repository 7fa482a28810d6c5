package RalteZo;

import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the message of a Splunk error body: the first text of {"messages":[{"type":..,"text":..}]},
 * or of the XML response/messages/msg.
 */
public class ErrorBodyParser {
    private static final Pattern MSG = Pattern.compile("<msg[^>]*>([^<]*)</msg>");
    private final RestResponse response;
    private boolean json;
    private String charset = "UTF-8";

    /** The request is the one the response answers. */
    public ErrorBodyParser(RestResponse response, RestRequest request) {
        this.response = response;
    }

    public void setJson(boolean json) {
        this.json = json;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /** The message, or null when the body holds none. */
    public String getMessage() {
        // The whole body is decoded with the set charset and trimmed, so a JSON body may begin
        // with whitespace.
        String body = new String(response.getBody(), Charset.forName(charset)).trim();
        if (json && body.startsWith("{")) {
            try {
                JsonRowParser parser = new JsonRowParser();
                // Each element of messages becomes a row; only the first row's text is returned.
                parser.setRepeatElements(List.of("/json/messages"));
                List<DataRecord> rows = parser.parse(body);
                return rows.isEmpty() ? null : rows.get(0).getAttributes().get("text");
            } catch (DriverException e) {
                return null;
            }
        }
        Matcher m = MSG.matcher(body);
        // Only the first msg element counts. &amp; is decoded last, so &amp;lt; ends up as the
        // text &lt;, not as <.
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&") : null;
    }
}
