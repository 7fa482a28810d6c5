package RalteZo;

import java.nio.charset.StandardCharsets;

/** ByteStream with BER helpers: sequences, UTF8String text and primitive values of a given tag. */
class BerEncoder extends ByteStream {

    public void startSequence() {
        // 0x30 is the constructed ASN.1 SEQUENCE tag.
        beginSequence(0x30);
    }

    public void writeString(String text) {
        // Tag 12 is the ASN.1 UTF8String.
        writeBytes(text.getBytes(StandardCharsets.UTF_8), 12);
    }

    /** Writes the bytes as a primitive element of the given tag; a BIT STRING (3) gets 0 unused bits. */
    public void writeBytes(byte[] bytes, int type) {
        beginSequence(type);
        if (type == 3) {
            // This unused-bits count byte is counted in the element's length.
            write(0);
        }
        write(bytes);
        endSequence();
    }
}
