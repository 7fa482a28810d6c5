package RalteZo;

import java.io.IOException;

/**
 * A destination for encoded bytes.
 */
interface OutputSink {

    void write(byte[] b, int off, int len) throws IOException;
}
