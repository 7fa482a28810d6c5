package RalteZo;

import java.io.OutputStream;

/**
 * Shared streams: NULL discards what is written to it.
 */
public final class Streams {
    /**
     * This is one shared instance. Once anyone closes it, writes to it throw IOException, so users
     * must not close it.
     */
    public static final OutputStream NULL = OutputStream.nullOutputStream();

    private Streams() {
    }
}
