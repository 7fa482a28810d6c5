package RalteZo;

import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The context a statement runs in, handed in by the engine that runs it: the values an engine call
 * runs with (connection, statement, page provider, rows@next, Count, SID, ...), the result it fills
 * and the state kept for its job across calls; its current record is committed to the result when
 * it meets the filter set, and a handler set on it reads the further pages.
 */
public class ExecutionContext extends PropertyMap {
    /**
     * State kept for the job across calls, apart from the call's own values held in this map.
     */
    final PropertyMap jobState = new PropertyMap();
    private final ExecutionResult result = new ExecutionResult();
    /**
     * The second map orders and matches its keys case-insensitively.
     */
    private Record current = new Record(new PropertyMap(), new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER));
    private Predicate<Record> filter;
    private Transformer handler;

    public String getString(String name) {
        return get(name);
    }

    public ExecutionResult getResult() {
        return result;
    }

    public Record currentRecord() {
        return current;
    }

    void setCurrentRecord(Record record) {
        current = record;
    }

    /** Adds the current record to the result's rows, unless it fails the filter. */
    public void commitRow() {
        // Without a filter every record is kept. The record itself is added, so later changes to
        // it show in the result, and committing twice adds it twice.
        if (filter == null || filter.test(current)) {
            result.getRows().add(current);
        }
    }

    public void setFilter(Predicate<Record> filter) {
        this.filter = filter;
    }

    public Transformer getHandler() {
        return handler;
    }

    public void setHandler(Transformer handler) {
        this.handler = handler;
    }
}
