package RalteZo;

import java.math.BigInteger;

/** Stream-style DER writer: nested sequences, OBJECT IDENTIFIERs, NULLs, INTEGERs and raw elements. */
class DerWriter extends BerEncoder {

    public void writeOid(String oid) {
        OidElement element = new OidElement();
        element.oid = oid;
        element.writeTo(this);
    }

    public void writeNull() {
        // Tag 5 with length 0.
        write(5);
        write(0);
    }

    public void writeInteger(BigInteger value) {
        // Tag 2. toByteArray gives minimal two's complement, so 128 encodes as 00 80 and stays
        // positive.
        writeBytes(value.toByteArray(), 2);
    }

    /** Writes an AlgorithmIdentifier with NULL parameters, or with none. */
    public void writeAlgorithm(String oid, boolean nullParameters) {
        AlgorithmIdentifierHolder id = new AlgorithmIdentifierHolder();
        id.oid = oid;
        id.parameters = nullParameters ? ByteArrays.EMPTY : null;
        id.encode(this);
    }
}
