package RalteZo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Byte writer for ASN.1 encodings: wrap prefixes a tag and a DER length to all that was written,
 * beginSequence and endSequence do the same for the part written between them.
 */
class ByteStream extends ByteArrayOutputStream {
    /**
     * This is a stack of open parts, each {tag, offset where its content starts}.
     */
    private final Deque<int[]> parts = new ArrayDeque<>();

    @Override
    public void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    public void writeRaw(byte[] bytes) {
        write(bytes);
    }

    public void wrap(int tag) {
        // A start of 0 makes the part cover everything written so far.
        parts.push(new int[] {tag, 0});
        endSequence();
    }

    public void beginSequence(int tag) {
        parts.push(new int[] {tag, count});
    }

    public void endSequence() {
        int[] part = parts.pop();
        // The content is copied out first, because the tag and length are written over its old
        // place.
        byte[] content = Arrays.copyOfRange(buf, part[1], count);
        count = part[1];
        write(part[0]);
        int length = content.length;
        // DER short form applies below 0x80. Otherwise the first byte is 0x80 plus the count of
        // big-endian length bytes. For example, 300 gives 0x82 0x01 0x2C, and 200 gives 0x81 0xC8.
        if (length >= 0x80) {
            int size = (39 - Integer.numberOfLeadingZeros(length)) / 8;
            write(0x80 | size);
            for (int i = size - 1; i > 0; i--) {
                write(length >> (8 * i));
            }
        }
        // write(int) keeps only the low 8 bits, so this writes the last length byte.
        write(length);
        write(content);
    }
}
