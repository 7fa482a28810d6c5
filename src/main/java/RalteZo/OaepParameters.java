package RalteZo;

/** RSAES-OAEP parameters (RFC 8017): hash and mask generation, and the label source (pSpecified, empty). */
class OaepParameters extends RsaHashParameters {
    public String labelSource = "1.2.840.113549.1.1.9";
    public byte[] label = ByteArrays.EMPTY;

    @Override
    protected void readField(int tag, Asn1Element value) {
        // Context tag [2] holds pSourceAlgorithm. When it is absent, the defaults above stay.
        if (tag == 0xA2) {
            labelSource = value.child(0).oidText();
            label = value.child(1).value;
        }
    }
}
