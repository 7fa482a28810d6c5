package RalteZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Column names in the order they are put, with the ColumnHint of each.
 */
public class ColumnTypeMap {

    private final List<String> names = new ArrayList<String>();
    private final Hashtable<String, ColumnHint> types = new Hashtable<String, ColumnHint>();

    public void put(String name, Object hint) {
        // Position is fixed by the first put. A later put replaces the hint but keeps the place.
        if (!types.containsKey(name)) {
            names.add(name);
        }
        // A hint that is not a ColumnHint throws ClassCastException.
        types.put(name, (ColumnHint) hint);
    }

    public List<String> getNames() {
        // This is the live list, not a copy.
        return names;
    }

    public Hashtable<String, ColumnHint> getTypes() {
        return types;
    }
}
