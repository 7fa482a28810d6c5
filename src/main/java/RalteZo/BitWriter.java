package RalteZo;

import java.io.ByteArrayOutputStream;

/**
 * Packs bit fields into bytes, least significant bit first, as deflate streams do.
 */
class BitWriter {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int bitBuffer;
    private int bitCount;

    /** Writes the low nBits of value, its lowest bit first. */
    void writeBits(int value, int nBits) {
        for (int i = 0; i < nBits; i++) {
            // Bit i of value lands at position bitCount of the pending byte. For example,
            // writeBits(5, 3) then writeBits(1, 1) gives the byte 0x0D.
            bitBuffer |= ((value >> i) & 1) << bitCount;
            if (++bitCount == 8) {
                bytes.write(bitBuffer);
                bitBuffer = 0;
                bitCount = 0;
            }
        }
    }

    /** The bytes written so far, the last partial byte padded with zero bits. */
    byte[] toByteArray() {
        // The output is built in a copy, so the partial byte stays pending and later writes still
        // continue it.
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        copy.writeBytes(bytes.toByteArray());
        if (bitCount > 0) {
            copy.write(bitBuffer);
        }
        return copy.toByteArray();
    }
}
