package RalteZo;

/**
 * Events a QueryStatement raises while it loads a table.
 */
public interface TextEventListener {
    void onRowIndex(int idx, boolean[] bs);
    void onProgress(int pct);
    void onEvent(String sys, int orientation, int idx, String value, boolean[] bs);
    void onHeaders(String[] headers, boolean[] bs);
    void onBlock(byte[] blk, String label, long off, int orientation);
}
