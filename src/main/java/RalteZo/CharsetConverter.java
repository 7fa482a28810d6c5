package RalteZo;

import java.nio.charset.Charset;

/**
 * Converts between text and bytes in a named character set.
 */
public class CharsetConverter {

    private final Charset charset;

    public CharsetConverter(String charsetName) {
        // An unknown or illegal name fails here, at construction, rather than at first use.
        charset = Charset.forName(charsetName);
    }

    public byte[] toBytes(String text) {
        // Unmappable characters are replaced, not reported.
        return text.getBytes(charset);
    }

    public String toText(byte[] bytes) {
        // Malformed bytes become replacement characters, not an exception.
        return new String(bytes, charset);
    }
}
