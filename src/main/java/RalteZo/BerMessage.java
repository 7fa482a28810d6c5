package RalteZo;

/** Asn1Element that encodes itself through a BerEncoder. */
abstract class BerMessage extends Asn1Element {

    @Override
    public void writeTo(ByteStream os) {
        // The whole message is encoded into a private encoder first, so every open sequence is
        // closed before its bytes reach os.
        BerEncoder encoder = new BerEncoder();
        encode(encoder);
        os.write(encoder.toByteArray());
    }

    /**
     * Implementations must close every sequence they begin.
     */
    public abstract void encode(BerEncoder encoder) throws CodecException;
}
