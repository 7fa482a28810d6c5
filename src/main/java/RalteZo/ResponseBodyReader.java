package RalteZo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a response body as text, in the charset its content type names (UTF-8 otherwise).
 */
public class ResponseBodyReader {
    /**
     * Matches charset=name or charset="name" in any letter case and captures the name.
     */
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w.:-]+)", Pattern.CASE_INSENSITIVE);

    public String read(RestResponse response) {
        Matcher m = CHARSET.matcher(String.valueOf(response.getContentType()));
        // A missing content type reads as "null". When no charset is given, or it is unsupported,
        // UTF-8 is used.
        Charset charset = m.find() && Charset.isSupported(m.group(1)) ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
        return new String(response.getBody(), charset);
    }
}
