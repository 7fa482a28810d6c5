package RalteZo;

/**
 * SET OF or SEQUENCE OF element whose items the subclass creates; captureLength asks it to keep
 * the tag and length bytes it was decoded with.
 */
abstract class Asn1Collection extends Asn1Element {
    public boolean captureLength;

    /**
     * Redeclared abstract so that each collection must make its own item type.
     */
    @Override
    protected abstract Asn1Element createValue();
}
