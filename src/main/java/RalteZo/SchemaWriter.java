package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes schema metadata rows: values are set on the current record, and writeRow adds it to the
 * rows written and starts the next row empty.
 */
public class SchemaWriter {

    private SchemaRecord record = new SchemaRecord();
    private final List<SchemaRecord> rows = new ArrayList<SchemaRecord>();

    public SchemaRecord getRecord() {
        return record;
    }

    public void setValue(String name, String value) {
        record.setValue(name, value);
    }

    public void writeRow() {
        // The record is added as is and then replaced, so later setValue calls leave written rows
        // alone.
        rows.add(record);
        record = new SchemaRecord();
    }

    public List<SchemaRecord> getRows() {
        return rows;
    }
}
