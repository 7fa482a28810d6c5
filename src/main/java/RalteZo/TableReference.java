package RalteZo;

/**
 * A table named in a FROM clause.
 */
public class TableReference {

    private final String name;

    public TableReference(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
