package RalteZo;

import java.util.AbstractMap;

/**
 * A name and value taken from a WHERE clause to address a REST object.
 */
public class SearchParam extends AbstractMap.SimpleEntry<String, String> {

    /**
     * The name is the entry's key, and setValue can still replace the value.
     */
    public SearchParam(String name, String value) {
        super(name, value);
    }
}
