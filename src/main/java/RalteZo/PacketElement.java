package RalteZo;

/**
 * Asn1Element that encodes through a PacketBuffer or a PacketWriter and reads its content in
 * decodeContent or parseFrom, with its tag held as type or packetType; a subclass overrides one
 * method of each pair and the other leads to it.
 */
abstract class PacketElement extends Asn1Element {
    public int type;
    public int packetType;

    @Override
    public void writeTo(ByteStream os) {
        PacketBuffer buffer = new PacketBuffer();
        encode(buffer);
        os.write(buffer.toByteArray());
    }

    @Override
    public void encode(PacketBuffer buffer) {
        PacketWriter writer = new PacketWriter();
        writeTo(writer);
        buffer.write(writer.toByteArray());
    }

    public void writeTo(PacketWriter writer) {
        super.writeTo(writer);
    }

    @Override
    protected int parseContent(byte[] data, int offset) {
        return decodeContent(data, offset);
    }

    protected int decodeContent(byte[] data, int offset) {
        return parseFrom(data, offset);
    }

    protected int parseFrom(byte[] data, int offset) {
        return super.parseContent(data, offset);
    }

    public int decodeRemaining(byte[] data, int offset) {
        return skipEndOfContents(data, offset);
    }

    public int finishParse(byte[] data, int offset) {
        return skipEndOfContents(data, offset);
    }
}
