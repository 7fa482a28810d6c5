package RalteZo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The columns found in sample rows, in the order first seen, each with the ColumnHint of its values.
 */
public class Metadata {

    private final LinkedHashMap<String, ColumnHint> columns = new LinkedHashMap<String, ColumnHint>();

    /** Adds a sample row's columns and narrows their types by its values. */
    public void scan(PropertyMap row) {
        for (String name : row.keys()) {
            // A new column is appended after those already seen. Each row's value narrows the
            // column's hint.
            columns.computeIfAbsent(name, k -> new ColumnHint()).add(row.get(name));
        }
    }

    public List<String> getKeys() {
        // This is a copy, so changes made by the caller do not touch the columns.
        return new ArrayList<String>(columns.keySet());
    }

    public ColumnHint get(String name) {
        return columns.get(name);
    }
}
