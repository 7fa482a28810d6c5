package RalteZo;

/** Stream-style DER writer: nested sequences, OBJECT IDENTIFIERs, NULLs and raw elements. */
class DerWriter extends ByteStream {

    public void writeOid(String oid) {
        OidElement element = new OidElement();
        element.oid = oid;
        element.writeTo(this);
    }

    public void writeNull() {
        write(5);
        write(0);
    }
}
