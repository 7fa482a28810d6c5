package RalteZo;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A connection to the Splunk server: its settings (names ignore case; among them the URL, the
 * schema and the catalog its metadata is reported under), its log and the schema scripts of its
 * tables (the built-in catalog, and those the connection registers, such as views).
 */
public class Connection {

    private DriverLogger logger;
    private final Hashtable<String, String> scripts = new Hashtable<String, String>();
    private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public DriverLogger getLogger() {
        return logger;
    }

    public void setLogger(DriverLogger logger) {
        this.logger = logger;
    }

    /** Registers the script of a table under its file name, such as "main.rsd". */
    public void addScript(String name, String script) {
        scripts.put(name.toUpperCase(), script);
    }

    /** The script registered under the file name, else the built-in one, else null. */
    public String getScript(String name) {
        String script = scripts.get(name.toUpperCase());
        return script != null ? script : SplunkRsdCatalog.forSplunk().getScript(name);
    }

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
