package RalteZo;

import java.math.BigInteger;

/**
 * PBES2 parameters (RFC 8018): the key derivation function with its PBKDF2 salt, iteration count,
 * key length (-1 when left out) and PRF, and the encryption scheme with its IV. Encoding writes the
 * fields as DER, the PRF when it is not the DEFAULT hmacWithSHA1 or when the input had it.
 */
class Pbes2Parameters extends Asn1Element {
    public String kdfAlgorithm;
    public byte[] salt;
    public int iterationCount;
    public int keyLength = -1;
    public String prf = "1.2.840.113549.2.7";
    /** Whether the PRF is written even when it is the DEFAULT, as the JDK writes it. */
    public boolean prfWritten;
    public String encryptionAlgorithm;
    public byte[] iv;

    public Pbes2Parameters() {
        tag = 0x30;
    }

    @Override
    public void finishParse() {
        Asn1Element kdf = child(0);
        Asn1Element scheme = child(1);
        kdfAlgorithm = kdf.child(0).oidText();
        Asn1Element pbkdf2 = kdf.child(1);
        salt = pbkdf2.child(0).value;
        iterationCount = pbkdf2.child(1).intValue();
        for (int i = 2; i < pbkdf2.elements.size(); i++) {
            Asn1Element field = pbkdf2.child(i);
            if (field.tag == 2) {
                keyLength = field.intValue();
            } else {
                prf = field.child(0).oidText();
                prfWritten = true;
            }
        }
        encryptionAlgorithm = scheme.child(0).oidText();
        if (scheme.elements.size() > 1) {
            iv = scheme.child(1).value;
        }
    }

    @Override
    public void writeTo(ByteStream os) {
        DerWriter out = new DerWriter();
        out.beginSequence(0x30);
        out.writeOid(kdfAlgorithm);
        out.beginSequence(0x30);
        out.writeBytes(salt, 4);
        out.writeInteger(BigInteger.valueOf(iterationCount));
        if (keyLength >= 0) {
            out.writeInteger(BigInteger.valueOf(keyLength));
        }
        if (prfWritten || !prf.equals("1.2.840.113549.2.7")) {
            out.writeAlgorithm(prf, true);
        }
        out.endSequence();
        out.endSequence();
        out.beginSequence(0x30);
        out.writeOid(encryptionAlgorithm);
        if (iv != null) {
            out.writeBytes(iv, 4);
        }
        out.endSequence();
        out.wrap(tag);
        os.write(out.toByteArray());
    }
}
