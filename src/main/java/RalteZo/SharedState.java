package RalteZo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores shared across calls: a job's state in its context, a session's in its connection, and a
 * server's cache per base URL.
 */
public final class SharedState {
    /**
     * This map lives for the whole process, and connections with the same url share one cache.
     */
    private static final Map<String, PropertyMap> SERVERS = new ConcurrentHashMap<String, PropertyMap>();

    private SharedState() {
    }

    /** Puts a value into a store: a PropertyMap, or a Connection for its session state. */
    public static void put(Object store, String name, Object value) {
        storeOf(store).setObject(name, value);
    }

    public static Object get(Object store, String name) {
        return storeOf(store).getObject(name);
    }

    public static PropertyMap getJobState(ExecutionContext context) {
        return context.jobState;
    }

    public static PropertyMap getServerCache(Connection connection) {
        // String.valueOf turns a missing url into "null", so all connections without a url share
        // one cache.
        return SERVERS.computeIfAbsent(String.valueOf(connection.getProperty("url")), k -> new PropertyMap());
    }

    private static PropertyMap storeOf(Object store) {
        // Any store that is not a Connection must be a PropertyMap, or the cast throws.
        return store instanceof Connection ? ((Connection) store).getState() : (PropertyMap) store;
    }
}
