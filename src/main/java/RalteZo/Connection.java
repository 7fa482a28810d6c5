package RalteZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * A connection to one Splunk server: its settings, whose names ignore case, among them the URL,
 * the schema and the catalog its metadata is reported under.
 */
public class Connection {

    private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public String getSchema() {
        return getProperty("Schema");
    }

    public String getCatalog() {
        return getProperty("Catalog");
    }
}
