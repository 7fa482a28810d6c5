package RalteZo;

import java.util.zip.Deflater;

/**
 * A raw deflate (RFC 1951) stream on java.util.zip.Deflater: collects input bytes in blocks and
 * hands the compressed bytes to a ByteOutput.
 */
class DeflateStream {

    private final Deflater deflater;
    private final ByteOutput output;
    private final byte[] block;
    private final byte[] buffer;
    private int blockFill;

    /**
     * @param deflater   the deflater to use; null for a new one with the default level
     * @param blockSize  the input block size in KB
     * @param output     receives the compressed bytes
     * @param bufferSize the output buffer size; a default is used when it is not positive
     */
    DeflateStream(Deflater deflater, int blockSize, ByteOutput output, int bufferSize) {
        // nowrap true gives raw deflate, with no zlib header or checksum.
        this.deflater = deflater != null ? deflater : new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        this.output = output;
        // Sizes below 1 KB become 1 KB; a size of 64 gives a 65536-byte block.
        this.block = new byte[Math.max(blockSize, 1) * 1024];
        this.buffer = new byte[bufferSize > 0 ? bufferSize : 4096];
    }

    void write(int value) {
        // A full block is compressed at once, so blockFill never passes the block length.
        block[blockFill++] = (byte) value;
        if (blockFill == block.length) {
            deflateBlock();
        }
    }

    /** Compresses what is left and writes the final block. */
    void finish() {
        // Call finish once only: it ends the deflater, so the stream cannot be used afterwards.
        deflateBlock();
        deflater.finish();
        // The final output may fill the buffer several times.
        while (!deflater.finished()) {
            drain();
        }
        deflater.end();
    }

    private void deflateBlock() {
        // The deflater reads from block in place, so it must be drained until it needs input
        // before block is refilled.
        deflater.setInput(block, 0, blockFill);
        while (!deflater.needsInput()) {
            drain();
        }
        blockFill = 0;
    }

    private void drain() {
        // May return 0 while the deflater holds data back for later output.
        int length = deflater.deflate(buffer);
        if (length > 0) {
            output.writeOutput(buffer, 0, length);
        }
    }
}
