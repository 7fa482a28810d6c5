package RalteZo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A row a search task read: its values under their source field names, read and written under the
 * output names of a field table (output name to source field, names ignoring case) that the rows
 * of one task share, so that renaming a field in the table renames it in every row.
 */
public class Record extends PropertyMap {

    private final Map<String, String> fields;

    public Record(PropertyMap row, Map<String, String> fields) {
        this.fields = fields;
        for (String name : row.keys()) {
            super.set(name, row.get(name));
            // A name already used as an output name, or mapped to by one, keeps that mapping, so
            // the shared table is not overwritten.
            if (!fields.containsKey(name) && !fields.containsValue(name)) {
                fields.put(name, name);
            }
        }
    }

    /** The field table, output name to source field. */
    public Map<String, String> getFields() {
        return fields;
    }

    public boolean hasFields() {
        return !fields.isEmpty();
    }

    @Override
    public String get(String name) {
        return super.get(fields.getOrDefault(name, name));
    }

    /** Sets the value of the output field, adding the field to the table when it has none. */
    @Override
    public void set(String name, String value) {
        // putIfAbsent keeps an existing mapping, so setting an output name writes its source
        // field.
        fields.putIfAbsent(name, name);
        super.set(fields.get(name), value);
    }

    /** The output names that have a value in this row. */
    @Override
    public List<String> keys() {
        List<String> names = new ArrayList<String>();
        for (String name : fields.keySet()) {
            // Skips table names with no value here; the table is shared, so other rows' fields
            // appear in it.
            if (get(name) != null) {
                names.add(name);
            }
        }
        return names;
    }

    /** The row under its output names. */
    @Override
    public PropertyMap copy() {
        PropertyMap row = new PropertyMap();
        for (String name : keys()) {
            row.set(name, get(name));
        }
        return row;
    }

    @Override
    public String toString() {
        return copy().toString();
    }
}
