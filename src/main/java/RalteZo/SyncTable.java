package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of a sync block: its name, whether the change is an upsert, and its column values
 * before and after the change.
 */
public class SyncTable {

    public boolean isUpsert;
    public boolean hasQualifiedName;
    /**
     * Starts as "" rather than null, while catalog and schema stay null until set.
     */
    public String name = "";
    public String catalog;
    public String schema;
    public final List<SyncColumn> beforeColumns = new ArrayList<SyncColumn>();
    public final List<SyncColumn> afterColumns = new ArrayList<SyncColumn>();
}
