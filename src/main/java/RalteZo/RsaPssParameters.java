package RalteZo;

/** RSASSA-PSS parameters (RFC 4055): hash and mask generation, salt length (20) and trailer field (1). */
class RsaPssParameters extends RsaHashParameters {
    public int saltLength = 20;
    public int trailerField = 1;

    @Override
    protected void readField(int tag, Asn1Element value) {
        if (tag == 0xA2) {
            saltLength = value.intValue();
        } else if (tag == 0xA3) {
            trailerField = value.intValue();
        }
    }
}
