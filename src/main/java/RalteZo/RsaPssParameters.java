package RalteZo;

import java.math.BigInteger;

/** RSASSA-PSS parameters (RFC 4055): hash and mask generation, salt length (20) and trailer field (1). */
class RsaPssParameters extends RsaHashParameters {
    public int saltLength = 20;
    public int trailerField = 1;

    @Override
    protected void readField(int tag, Asn1Element value) {
        // Tag [2] is the salt length and [3] is the trailer field; any other tag is ignored.
        if (tag == 0xA2) {
            saltLength = value.intValue();
        } else if (tag == 0xA3) {
            trailerField = value.intValue();
        }
    }

    /** Writes the fields as DER, leaving out those that have their DEFAULT values. */
    @Override
    public void writeTo(ByteStream os) {
        DerWriter out = new DerWriter();
        writeHashFields(out);
        // 20 and 1 are the DEFAULT values, which DER leaves out.
        if (saltLength != 20) {
            out.beginSequence(0xA2);
            out.writeInteger(BigInteger.valueOf(saltLength));
            out.endSequence();
        }
        if (trailerField != 1) {
            out.beginSequence(0xA3);
            out.writeInteger(BigInteger.valueOf(trailerField));
            out.endSequence();
        }
        // The fields are wrapped in this object's tag, a SEQUENCE, only after all of them are
        // written.
        out.wrap(tag);
        os.write(out.toByteArray());
    }
}
