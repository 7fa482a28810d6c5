package RalteZo;

/** PKCS#12 password-based encryption parameters (RFC 7292): salt and iteration count. */
class Pkcs12PbeParameters extends Asn1Element {
    public byte[] salt;
    public int iterationCount;

    public Pkcs12PbeParameters() {
        tag = 0x30;
    }

    @Override
    public void finishParse() {
        salt = child(0).value;
        iterationCount = child(1).intValue();
    }
}
