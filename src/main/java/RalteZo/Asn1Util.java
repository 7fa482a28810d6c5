package RalteZo;

/** Static helpers for BER lengths. */
final class Asn1Util {

    private Asn1Util() {
    }

    /**
     * Reads the length of the element whose one-byte tag is at off, -1 for the indefinite form.
     * lengthEncoding[0] receives the count of tag and length bytes, or 0 when buf ends inside them.
     */
    static int readLength(byte[] buf, int off, int[] lengthEncoding) {
        // Starts at 0 so that every early return signals short input.
        lengthEncoding[0] = 0;
        if (off + 1 >= buf.length) {
            return 0;
        }
        int first = buf[off + 1] & 0xFF;
        // Forms: 0x80 is indefinite (no length bytes); 0x81 and above are followed by first & 0x7F
        // length bytes; below 0x80, first is the length itself.
        int count = first > 0x80 ? first & 0x7F : 0;
        if (off + 2 + count > buf.length) {
            return 0;
        }
        int length = first == 0x80 ? -1 : count == 0 ? first : 0;
        for (int i = 0; i < count; i++) {
            length = (length << 8) | (buf[off + 2 + i] & 0xFF);
        }
        // For example, 30 82 01 00 gives length 256 with 4 header bytes, and 04 05 gives length 5
        // with 2.
        lengthEncoding[0] = 2 + count;
        return length;
    }
}
