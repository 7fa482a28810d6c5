package RalteZo;

/**
 * Message that encodes a label and a payload as nested sequences.
 */
class AuthMessage
    extends BerMessage {

    String label;
    byte payload[];

    public AuthMessage() {
        super();
        // 48 is the BER tag of a constructed SEQUENCE.
        tag = 48;
    }

    @Override
    public void encode(BerEncoder out)
        throws CodecException {
        // Encodes into a separate buffer and writes the finished bytes to out as raw output.
        BerEncoder encoded = new BerEncoder();
        encoded.startSequence();

        encoded.startSequence();
        encoded.writeString(label);
        encoded.endSequence();

        // The payload follows the nested label sequence, inside the outer sequence.
        encoded.writeBytes(payload, 3);
        encoded.endSequence();

        out.writeRaw(encoded.toByteArray());
    }

}
