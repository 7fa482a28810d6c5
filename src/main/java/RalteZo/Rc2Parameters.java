package RalteZo;

/** RC2-CBC parameters (RFC 8018): the version that codes the effective key bits (-1 when left out) and the IV. */
class Rc2Parameters extends Asn1Element {
    public int version = -1;
    public byte[] iv;

    public Rc2Parameters() {
        tag = 0x30;
    }

    @Override
    public void finishParse() {
        for (Asn1Element field : elements) {
            // Tag 2 is INTEGER, the version; any other field is taken as the IV, the last one
            // winning.
            if (field.tag == 2) {
                version = field.intValue();
            } else {
                iv = field.value;
            }
        }
    }
}
