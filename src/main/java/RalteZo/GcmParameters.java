package RalteZo;

/** AES-GCM parameters (RFC 5084): the nonce and the tag length in octets, 12 when left out. */
class GcmParameters extends Asn1Element {
    public byte[] nonce;
    public int icvLength = 12;

    public GcmParameters() {
        tag = 0x30;
    }

    @Override
    public void finishParse() {
        nonce = child(0).value;
        if (elements.size() > 1) {
            icvLength = child(1).intValue();
        }
    }
}
