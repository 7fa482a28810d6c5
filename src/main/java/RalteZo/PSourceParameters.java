package RalteZo;

/** Parameters of pSpecified (RFC 8017): the OAEP label, an OCTET STRING. */
class PSourceParameters extends Asn1Element {
    public byte[] label;

    public PSourceParameters() {
        tag = 0x04;
    }

    @Override
    public void finishParse() {
        label = value;
    }
}
