package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * The FROM clause of a SELECT: its table and the joins that follow it.
 */
public class FromClause {

    private final TableReference table;
    private final List<JoinClause> joins = new ArrayList<JoinClause>();

    public FromClause(TableReference table) {
        this.table = table;
    }

    public TableReference getTable() {
        return table;
    }

    /**
     * Handed out live; joins are added to this list in the order they follow the table.
     */
    public List<JoinClause> getJoins() {
        return joins;
    }
}
