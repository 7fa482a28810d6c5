package RalteZo;

/**
 * SEQUENCE (tag 0x30) that starts with three fields of any type; the subclass encodes it in
 * encodeInto and reads its content in decodeFrom.
 */
abstract class SequenceCodec extends Asn1Element {
    protected final CodecContext context;
    /**
     * Each field starts as an empty element and is never null unless reassigned.
     */
    public Asn1Element firstField = new Asn1Element();
    public Asn1Element secondField = new Asn1Element();
    public Asn1Element thirdField = new Asn1Element();

    public SequenceCodec() {
        this(null);
    }

    public SequenceCodec(CodecContext context) {
        this.context = context;
        // The tag is 0x30 whatever context is given.
        tag = 0x30;
    }

    @Override
    public void writeTo(ByteStream os) {
        OutputBuffer buffer = new OutputBuffer();
        // Only what encodeInto puts in the buffer is written, so the buffer must hold the whole
        // encoding.
        encodeInto(buffer);
        os.write(buffer.toByteArray());
    }

    public abstract void encodeInto(OutputBuffer buffer);

    @Override
    protected int parseContent(byte[] buf, int off) {
        return decodeFrom(buf, off);
    }

    protected abstract int decodeFrom(byte[] buf, int off);

    public int finishDecode(byte[] buf, int off) {
        return skipEndOfContents(buf, off);
    }

    public int readTag(byte[] buf, int off) {
        return byteAt(buf, off);
    }
}
