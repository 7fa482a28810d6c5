package RalteZo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/** Base64url without padding (RFC 7515); decoding also takes the standard alphabet and padding. */
final class Base64Url {

    private Base64Url() {
    }

    /** Appends the encoding of the text's UTF-8 bytes to out. */
    public static void encodeText(String text, TextBuffer out) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        encode(bytes, 0, bytes.length, out);
    }

    public static void encode(byte[] bytes, int off, int len, TextBuffer out) {
        // Encodes only the len bytes from off.
        out.append(Base64.getUrlEncoder().withoutPadding().encodeToString(Arrays.copyOfRange(bytes, off, off + len)));
    }

    /** Appends the decoded bytes to out, one char per byte. */
    public static void decode(String text, TextBuffer out) {
        // Maps + and / to the URL alphabet and drops padding and whitespace, so "YQ==" decodes
        // like "YQ".
        String url = text.replace('+', '-').replace('/', '_').replaceAll("[=\\s]", "");
        // ISO-8859-1 maps each byte to one char 0..255, so every byte survives as a char.
        out.append(new String(Base64.getUrlDecoder().decode(url), StandardCharsets.ISO_8859_1));
    }
}
