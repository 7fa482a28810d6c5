package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * One &lt;sync&gt; block of a sync definition: the tables of its before/after pairs, in order.
 */
public class SyncBlock {

    /** The table of the open before/after pair, or null between pairs. */
    public SyncTable table;
    /** Every table created in this block, kept after its pair closes. */
    public final List<SyncTable> tables = new ArrayList<SyncTable>();

    /**
     * Records the new table in tables but does not make it the open table.
     */
    public SyncTable createTable() {
        SyncTable t = new SyncTable();
        tables.add(t);
        return t;
    }
}
