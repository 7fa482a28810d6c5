package RalteZo;

/**
 * The hash ([0]) and mask generation function ([1]) fields that the RSASSA-PSS and RSAES-OAEP
 * parameters share: SHA-1 and MGF1 with SHA-1 when left out. RsaPssParameters writes them from the
 * fields; OAEP encoding writes the decoded structure.
 */
abstract class RsaHashParameters extends Asn1Element {
    /**
     * Omitted hash fields default to these OIDs: SHA-1, and MGF1 with SHA-1.
     */
    static final String SHA1 = "1.3.14.3.2.26";
    static final String MGF1 = "1.2.840.113549.1.1.8";
    public String hashAlgorithm = SHA1;
    public String maskGenAlgorithm = MGF1;
    public String maskGenHash = SHA1;
    /** Whether the hash identifiers carry NULL parameters (RFC 4055); false when the input left them out. */
    public boolean hashNullParameters = true;

    RsaHashParameters() {
        // 0x30 is the DER SEQUENCE tag that the parameters are wrapped in.
        tag = 0x30;
    }

    @Override
    public void finishParse() {
        for (Asn1Element field : elements) {
            Asn1Element v = field.child(0);
            // [0] holds an AlgorithmIdentifier, which is an OID followed by optional NULL
            // parameters.
            if (field.tag == 0xA0) {
                hashAlgorithm = v.child(0).oidText();
                // A second element means that the NULL parameters were present.
                hashNullParameters = v.elements.size() > 1;
            } else if (field.tag == 0xA1) {
                maskGenAlgorithm = v.child(0).oidText();
                // [1] holds MGF1's OID, then the AlgorithmIdentifier of its hash.
                maskGenHash = v.child(1).child(0).oidText();
                // Both fields set the same flag, so the last one read decides how both hashes are
                // written.
                hashNullParameters = v.child(1).elements.size() > 1;
            } else {
                readField(field.tag, v);
            }
        }
    }

    /** Reads a field after [1], given its tag and the element inside it. */
    protected abstract void readField(int tag, Asn1Element value);

    /** Writes [0] and [1], each left out when it has its DEFAULT value. */
    protected void writeHashFields(DerWriter out) {
        // A field equal to its DEFAULT is left out in DER, so SHA-1 writes nothing.
        if (!hashAlgorithm.equals(SHA1)) {
            out.beginSequence(0xA0);
            out.writeAlgorithm(hashAlgorithm, hashNullParameters);
            out.endSequence();
        }
        // [1] is written when either the mask function or its hash differs from MGF1 with SHA-1.
        if (!maskGenAlgorithm.equals(MGF1) || !maskGenHash.equals(SHA1)) {
            out.beginSequence(0xA1);
            out.beginSequence(0x30);
            out.writeOid(maskGenAlgorithm);
            out.writeAlgorithm(maskGenHash, hashNullParameters);
            out.endSequence();
            out.endSequence();
        }
    }
}
