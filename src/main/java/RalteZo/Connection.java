package RalteZo;

import java.util.Hashtable;

/**
 * A connection to the Splunk server: its log and the schema scripts of its tables (the built-in
 * catalog, and those the connection registers, such as views).
 */
public class Connection {

    private DriverLogger logger;
    private final Hashtable<String, String> scripts = new Hashtable<String, String>();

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
}
