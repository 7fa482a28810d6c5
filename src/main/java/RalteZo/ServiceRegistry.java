package RalteZo;

import java.util.HashMap;
import java.util.Map;

/**
 * The services of a connection by type: the connection itself and its metadata provider.
 */
public class ServiceRegistry {

    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public ServiceRegistry(Connection connection) {
        services.put(Connection.class, connection);
        services.put(MetadataProvider.class, new MetadataProvider());
    }

    public Object getService(Class<?> type) {
        // Lookup is by exact class, so a subclass or interface of a registered type gives null.
        return services.get(type);
    }
}
