package RalteZo;

/**
 * A WHERE comparison that addresses rows by key: how far it narrows them and the rows expected
 * (-1 when unknown).
 */
public class KeyLookupResult {

    /** Ultimate: the key alone addresses the rows. */
    public enum Kind {
        Ultimate
    }

    public final Kind kind;
    public final int rows;

    /**
     * Both values are kept as given; a caller with no row count passes -1.
     */
    public KeyLookupResult(Kind kind, int rows) {
        this.kind = kind;
        this.rows = rows;
    }
}
