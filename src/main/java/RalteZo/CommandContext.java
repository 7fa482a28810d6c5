package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * The call of a stored procedure: the connection it runs on (and no statement), its values by name
 * (the inputs, the settings of its script such as operationName, and the outputs set while it
 * runs), and its output rows, each a copy of the values when addRow was called.
 */
public class CommandContext extends ConnectionInfo {

    final PropertyMap values;
    private final List<PropertyMap> rows = new ArrayList<PropertyMap>();

    public CommandContext(Connection connection, PropertyMap values) {
        // A procedure call has no statement.
        super(connection, null);
        this.values = values;
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public void setValue(String name, String value) {
        values.set(name, value);
    }

    public void addRow() {
        // The copy keeps rows already added from changing on later setValue calls.
        rows.add(values.copy());
    }

    public List<PropertyMap> getRows() {
        return rows;
    }
}
