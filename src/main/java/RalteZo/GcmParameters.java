package RalteZo;

import java.math.BigInteger;

/** AES-GCM parameters (RFC 5084): the nonce and the tag length in octets, 12 when left out. */
class GcmParameters extends Asn1Element {
    public byte[] nonce;
    public int icvLength = 12;
    /** Whether the tag length is written even when it is the DEFAULT 12, as the JDK and openssl write it. */
    public boolean icvLengthWritten;

    public GcmParameters() {
        tag = 0x30;
    }

    @Override
    public void finishParse() {
        nonce = child(0).value;
        if (elements.size() > 1) {
            icvLength = child(1).intValue();
            icvLengthWritten = true;
        }
    }

    @Override
    public void writeTo(ByteStream os) {
        DerWriter out = new DerWriter();
        // Tag 4 is the OCTET STRING holding the nonce.
        out.writeBytes(nonce, 4);
        // The tag length is left out only when it is the DEFAULT 12 and was not read from the
        // input, so a parsed encoding is written back as it came.
        if (icvLengthWritten || icvLength != 12) {
            out.writeInteger(BigInteger.valueOf(icvLength));
        }
        out.wrap(tag);
        os.write(out.toByteArray());
    }
}
