package RalteZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * A parameter of a stored procedure, from its script: the name, the type (INPUT for an input
 * element, OUTPUT for an output element) and the element's attributes, read without regard to case.
 */
public class ParameterDef {

    public static final int INPUT = 1;
    public static final int OUTPUT = 3;

    private final String name;
    private final int type;
    private final Map<String, String> attributes = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public ParameterDef(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
