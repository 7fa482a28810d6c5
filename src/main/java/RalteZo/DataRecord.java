package RalteZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * One record a reader found in a response: its values by name, names ignoring case.
 */
public class DataRecord {
    /**
     * "Id" and "ID" are one key, and keys iterate sorted, ignoring case.
     */
    private final Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Returns the live map, so changes to it change the record.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }
}
