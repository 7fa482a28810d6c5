package RalteZo;

/**
 * A query whose FROM clause joins tables, with the WHERE criteria over them.
 */
public interface JoinExpression {

    /**
     * This is the FROM clause whose joined tables the WHERE criteria refer to.
     */
    FromClause getFrom();

    ConditionNode getWhere();

    void setWhere(ConditionNode where);
}
