package RalteZo;

/**
 * Hands out the property definitions of a driver jar.
 */
public final class ProductRegistry {

    private ProductRegistry() {
    }

    public static PropertyDefinitions create(String jarName) {
        return new PropertyDefinitions();
    }
}
