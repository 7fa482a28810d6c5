package RalteZo;

/**
 * The hash ([0]) and mask generation function ([1]) fields that the RSASSA-PSS and RSAES-OAEP
 * parameters share: SHA-1 and MGF1 with SHA-1 when left out. Encoding writes the decoded structure.
 */
abstract class RsaHashParameters extends Asn1Element {
    public String hashAlgorithm = "1.3.14.3.2.26";
    public String maskGenAlgorithm = "1.2.840.113549.1.1.8";
    public String maskGenHash = "1.3.14.3.2.26";

    RsaHashParameters() {
        tag = 0x30;
    }

    @Override
    public void finishParse() {
        for (Asn1Element field : elements) {
            Asn1Element v = field.child(0);
            if (field.tag == 0xA0) {
                hashAlgorithm = v.child(0).oidText();
            } else if (field.tag == 0xA1) {
                maskGenAlgorithm = v.child(0).oidText();
                maskGenHash = v.child(1).child(0).oidText();
            } else {
                readField(field.tag, v);
            }
        }
    }

    /** Reads a field after [1], given its tag and the element inside it. */
    protected abstract void readField(int tag, Asn1Element value);
}
