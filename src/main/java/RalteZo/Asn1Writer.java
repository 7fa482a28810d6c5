package RalteZo;

/** ByteStream under the name the ASN.1 collections write to. */
class Asn1Writer extends ByteStream {

    /**
     * Same as wrap, under the name the collections call.
     */
    public void wrapWithTag(int tag) {
        wrap(tag);
    }
}
