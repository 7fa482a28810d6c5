package RalteZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A connection to the Splunk server: its settings (names ignore case; among them the base URL, the
 * schema and the catalog its metadata is reported under), session state, locks, its log and the
 * schema scripts of its tables (the built-in catalog, and those the connection registers, such as
 * views); it fetches rows through the REST data source.
 */
public class Connection {
    final PropertyMap properties;
    private final RequestState state = new RequestState();
    private final Map<String, Object> locks = new ConcurrentHashMap<String, Object>();

    private DriverLogger logger;
    /**
     * Keys are upper-cased on add and on lookup, so script names ignore case.
     */
    private final Hashtable<String, String> scripts = new Hashtable<String, String>();

    public Connection() {
        this(new PropertyMap());
    }

    /** The settings: url (the server's base URL, ending in "/"), user and password or authscheme and accesstoken, and the rest. */
    public Connection(PropertyMap properties) {
        this.properties = properties;
    }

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
        // A registered script hides a built-in one of the same name.
        return script != null ? script : SplunkRsdCatalog.forSplunk().getScript(name);
    }

    /** The rows of a request, read in the options' format. */
    public PropertyMap[] fetchAll(RequestOptions options, PropertyMap request) throws DriverException {
        final List<PropertyMap> rows = new ArrayList<PropertyMap>();
        // Every row the handler receives is held in memory until the array is built.
        fetchEach(options, request, rows::add);
        return rows.toArray(new PropertyMap[0]);
    }

    /**
     * Sends the request that the properties url, requesttype, postdata and repeatelementxpath
     * describe, with the connection's settings where the request has none, and hands each row to
     * the handler.
     */
    public void fetchEach(RequestOptions options, PropertyMap request, RowHandler handler) throws DriverException {
        PropertyMap props = request.copy();
        PropertyUtil.copyProperties(properties, props, false);
        // The source reaches this connection through the "connection" object property.
        props.setObject("connection", this);
        // A new source on each call, its format taken from the options.
        SplunkJsonSource source = new SplunkJsonSource();
        source.setFormat(options.getFormat());
        source.run(props, new RestRequest(), handler);
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    /** The setting as a boolean, the default when it is not set. */
    public boolean getBoolean(String name, boolean defaultValue) {
        return PropertyUtil.toBoolean(getProperty(name), defaultValue);
    }

    public void setProperty(String name, String value) {
        properties.set(name, value);
    }

    public String getSchema() {
        return getProperty("Schema");
    }

    public String getCatalog() {
        return getProperty("Catalog");
    }

    /** The session state, kept across the requests of this connection. */
    public RequestState getState() {
        // The same object on every call; newState returns a separate one that is not kept.
        return state;
    }

    /** The lock of the given name, the same object for each call. */
    public Object getLock(String name) {
        // computeIfAbsent on a ConcurrentHashMap gives concurrent callers with one name the same
        // object to synchronize on.
        return locks.computeIfAbsent(name, k -> new Object());
    }

    public RequestState newState() {
        return new RequestState();
    }

    /** Marks the session state as saved. */
    public void saveState() {
        // Only the modified flag is cleared; nothing is written here.
        state.setModified(false);
    }
}
