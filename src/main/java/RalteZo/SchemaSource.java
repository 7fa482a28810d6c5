package RalteZo;

/**
 * A source of schema metadata rows: initialized with the provider's configuration, it writes its rows.
 */
public interface SchemaSource {

    /**
     * This runs the whole read and writes the rows in one call.
     */
    void initialize(ProviderConfig config) throws SchemaException;

    String getName();
}
