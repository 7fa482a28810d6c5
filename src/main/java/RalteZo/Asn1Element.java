package RalteZo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One BER element (tag, length, content). decode resumes on short input: it returns the offset
 * reached and leaves parsed false until the whole element, of definite or indefinite length, is
 * in the buffer; called again with more bytes from the same offset, it goes on. Tag 0 takes any
 * tag. Subclasses read their content in parseContent; valid and complete, decodeLength and parse,
 * encodeTo and encode are the names other callers use for parsed, decode and writeTo.
 */
class Asn1Element {
    public int tag;
    public boolean indefiniteLength;
    public int contentLength;
    public int headerLength;
    public boolean parsed;
    public boolean valid;
    public boolean complete;
    /** Content of a primitive element. */
    public byte[] value;
    /** Elements of a constructed element. */
    public List<Asn1Element> elements;
    /** Receives the count of tag and length bytes from Asn1Util.readLength. */
    protected int[] lengthEncoding = new int[1];
    /**
     * Elements are required unless told otherwise, so a wrong tag throws by default.
     */
    private boolean required = true;
    private boolean present = true;

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public boolean isPresent() {
        return present;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /** Decodes the element at off; an optional element with another tag is marked absent. */
    public int decode(byte[] buf, int off) {
        // Reset because decode is called again on the same object with more bytes; a stale result
        // must not carry over.
        parsed = false;
        int end = off;
        int found = byteAt(buf, off);
        // A found value of -1 means the buffer ends at off: nothing is read, and the element stays
        // unparsed.
        if (found >= 0 && tag != 0 && found != tag) {
            if (required) {
                throw new CoreException(PropertyUtil.format("Expected tag {0} but found {1}.", tag, found));
            }
            present = false;
            // An absent optional element counts as parsed but consumes nothing, so the next
            // element decodes from the same offset.
            parsed = true;
        } else if (found >= 0) {
            int start = decodeTag(buf, off);
            // headerLength is 0 when the buffer ends inside the tag or length bytes; the offset
            // stays at off.
            if (headerLength > 0) {
                // Set before parseContent, which reads the constructed bit from tag; with tag 0,
                // the found tag decides.
                tag = found;
                present = true;
                end = parseContent(buf, start);
                // A definite length is parsed only once all of its content is in the buffer.
                parsed = parsed && (indefiniteLength || start + contentLength <= buf.length);
            }
        }
        // The alias fields are kept equal to parsed.
        valid = complete = parsed;
        return end;
    }

    public int decodeLength(byte[] buf, int off) {
        return decode(buf, off);
    }

    public int parse(byte[] buf, int off) {
        return decode(buf, off);
    }

    /** Decodes the reader's next element and reads the typed fields. */
    public void decode(DerReader reader) {
        decode(reader.readRawElement(), 0);
        finishParse();
    }

    /** Reads the length that follows the tag at off; returns the offset of the content. */
    protected int decodeTag(byte[] buf, int off) {
        contentLength = Asn1Util.readLength(buf, off, lengthEncoding);
        headerLength = lengthEncoding[0];
        // readLength returns -1 only for the indefinite form; a 0 with headerLength 0 means short
        // input.
        indefiniteLength = contentLength < 0;
        return off + headerLength;
    }

    /** Reads the bytes of a primitive element, or the elements of a constructed one. */
    protected int parseContent(byte[] buf, int off) {
        // Bit 0x20 of the tag marks a constructed element.
        if ((tag & 0x20) == 0) {
            if (off + contentLength > buf.length) {
                // Returns without setting parsed, so the caller sees an incomplete element.
                return off;
            }
            value = Arrays.copyOfRange(buf, off, off + contentLength);
            return skipEndOfContents(buf, off + contentLength);
        }
        int end = off + contentLength;
        // A new list on each call, so a retry after short input does not add the earlier items
        // twice.
        elements = new ArrayList<>();
        // When the buffer ends, byteAt gives -1, which is not 0, so the loop goes on and the child
        // decode reports itself unparsed.
        while (indefiniteLength ? byteAt(buf, off) != 0 || byteAt(buf, off + 1) != 0 : off < end) {
            Asn1Element element = createValue();
            off = element.decode(buf, off);
            // A child cut short leaves this element unparsed; the offset reached is returned.
            if (!element.parsed) {
                return off;
            }
            elements.add(element);
        }
        return skipEndOfContents(buf, off);
    }

    /** Makes the element for the next item of a constructed content. */
    protected Asn1Element createValue() {
        return new Asn1Element();
    }

    /** Ends the content at off, past the end-of-contents octets of an indefinite length. */
    public int skipEndOfContents(byte[] buf, int off) {
        if (indefiniteLength) {
            // Until both zero octets are in the buffer, parsed stays false.
            if (byteAt(buf, off) != 0 || byteAt(buf, off + 1) != 0) {
                return off;
            }
            off += 2;
        }
        parsed = true;
        return off;
    }

    /** Called once the element is parsed; typed subclasses read their fields here. */
    public void finishParse() {
    }

    /** The byte at index, or -1 past the end of the buffer. */
    public int byteAt(byte[] buf, int index) {
        // Masking gives 0..255, so -1 can only mean past the end.
        return index < buf.length ? buf[index] & 0xFF : -1;
    }

    /** Writes tag, DER length and content. */
    public void writeTo(ByteStream os) {
        // A constructed element writes its children and never value.
        os.beginSequence(tag);
        if (elements != null) {
            for (Asn1Element element : elements) {
                element.writeTo(os);
            }
        } else if (value != null) {
            os.write(value);
        }
        os.endSequence();
    }

    public void encodeTo(Asn1Writer writer) {
        writeTo(writer);
    }

    public void encode(PacketBuffer buffer) {
        writeTo(buffer);
    }

    public void encode(DerWriter writer) {
        writeTo(writer);
    }

    Asn1Element child(int index) {
        return elements.get(index);
    }

    String oidText() {
        return OidElement.toText(value);
    }

    int intValue() {
        // Reads value as big-endian two's complement, keeping the low 32 bits. For example, {0x00,
        // 0x80} gives 128 and {0x80} gives -128.
        return new BigInteger(value).intValue();
    }
}
