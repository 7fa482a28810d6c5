package RalteZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * The state a statement keeps between its runs: blocks of records by name.
 */
public class StatementState {
    /**
     * Names ignore case, so "Jobs" and "jobs" share one entry; setRecords replaces what a name
     * held.
     */
    private final Map<String, RecordWriter[]> records = new TreeMap<String, RecordWriter[]>(String.CASE_INSENSITIVE_ORDER);

    public boolean has(String name) {
        return records.containsKey(name);
    }

    public RecordWriter[] getRecords(String name) {
        // This is null for a name never set.
        return records.get(name);
    }

    public void setRecords(String name, RecordWriter[] blocks) {
        records.put(name, blocks);
    }
}
