package RalteZo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character sets the driver reads and writes its files in.
 */
final class Charsets {

    /**
     * Files are read and written as UTF-8.
     */
    static final Charset DEFAULT = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
