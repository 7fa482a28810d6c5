package RalteZo;

/**
 * A join of a FROM clause: the joined table and its ON condition.
 */
public class JoinClause {

    final TableReference table;
    /**
     * Both fields are final, so a join never changes after construction.
     */
    final ConditionNode condition;

    public JoinClause(TableReference table, ConditionNode condition) {
        this.table = table;
        this.condition = condition;
    }
}
