package RalteZo;

/**
 * A column value of a sync table, with its type attribute ("" when it came from an attribute).
 */
public class SyncColumn {

    public final String name;
    public final String value;
    public final String type;

    /**
     * Holds the three strings as given; none of them is checked.
     */
    public SyncColumn(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }
}
