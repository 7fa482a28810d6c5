/*
 * Decodes and encodes the DER SEQUENCE of Diffie-Hellman domain parameters: finishParse fills the
 * public fields from the parsed children, and writeTo writes them back in the same order.
 */
package RalteZo;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * X9.42 Diffie-Hellman domain parameters (RFC 3279): p, g, q, the optional j and the optional
 * validation seed and counter. Encoding writes the fields as DER.
 */
class DhParameters extends Asn1Element {
    public BigInteger p;
    public BigInteger g;
    public BigInteger q;
    public BigInteger j;
    public byte[] seed;
    public int pgenCounter;

    public DhParameters() {
        tag = 0x30;
    }

    @Override
    public void finishParse() {
        p = new BigInteger(child(0).value);
        g = new BigInteger(child(1).value);
        q = new BigInteger(child(2).value);
        // After p, g and q, an INTEGER (tag 2) is taken as j and any other child as the validation
        // sequence. Its BIT STRING's first byte, the unused-bit count, is dropped to give the
        // seed, and its second child is the counter.
        for (int i = 3; i < elements.size(); i++) {
            Asn1Element field = child(i);
            if (field.tag == 2) {
                j = new BigInteger(field.value);
            } else {
                byte[] bits = field.child(0).value;
                seed = Arrays.copyOfRange(bits, 1, bits.length);
                pgenCounter = field.child(1).intValue();
            }
        }
    }

    @Override
    public void writeTo(ByteStream os) {
        DerWriter out = new DerWriter();
        out.writeInteger(p);
        out.writeInteger(g);
        out.writeInteger(q);
        if (j != null) {
            out.writeInteger(j);
        }
        if (seed != null) {
            out.beginSequence(0x30);
            out.writeBytes(seed, 3);
            out.writeInteger(BigInteger.valueOf(pgenCounter));
            out.endSequence();
        }
        // The fields are collected in a separate writer, then wrapped under this element's tag,
        // 0x30 from the constructor.
        out.wrap(tag);
        os.write(out.toByteArray());
    }
}
