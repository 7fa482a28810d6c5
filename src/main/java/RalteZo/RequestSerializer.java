package RalteZo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

/**
 * Writes a search request as text for a result's metadata: the table, then the parameters as a
 * sorted query string.
 */
public final class RequestSerializer {

    private RequestSerializer() {
    }

    public static String serialize(PropertyMap metadata, SearchRequest request) {
        // With no table in the metadata, the text starts directly with the query string.
        StringBuilder sb = new StringBuilder(PropertyUtil.firstNonEmpty(metadata.get("table"), ""));
        String separator = "?";
        // A TreeMap sorts the parameters by name, so the same parameters give the same text
        // whatever order they were set in.
        for (java.util.Map.Entry<String, String> p : new TreeMap<String, String>(request.getParameters()).entrySet()) {
            sb.append(separator).append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
            separator = "&";
        }
        return sb.toString();
    }
}
