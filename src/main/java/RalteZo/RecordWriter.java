package RalteZo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A block of result rows with named columns.
 */
public class RecordWriter {
    private final List<PropertyMap> rows = new ArrayList<PropertyMap>();

    public void addRow(PropertyMap row) {
        rows.add(row);
    }

    /** The names of the columns any row has. */
    public String[] getColumns() {
        // Insertion order keeps columns in the order first seen across rows, each name once.
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (PropertyMap row : rows) {
            names.addAll(row.keys());
        }
        return names.toArray(new String[0]);
    }

    /** The column's value in the given row. */
    public String getValue(String column, int row) throws RecordException {
        if (row < 0 || row >= rows.size()) {
            throw new RecordException(PropertyUtil.format("There is no row {0} in the results.", row));
        }
        // Only the row index is checked; a column the row lacks is not an error here.
        return rows.get(row).get(column);
    }
}
