/*
 * Holds a column's name, alias and optional value expression; getText answers the name alone, so
 * the alias and assigned value never appear in the text.
 */
package RalteZo;

/**
 * A column reference, with its alias in a select list or its assigned value in INSERT/UPDATE.
 */
public class ColumnNode extends Expression implements FieldNode {

    private final String name;
    private final String alias;
    private final Expression value;

    public ColumnNode(String name, String alias, Expression value) {
        this.name = name;
        this.alias = alias;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public boolean hasAlias() {
        return !PropertyUtil.isEmpty(alias);
    }

    public QueryNode getValueNode() {
        return value;
    }

    /**
     * Null when no value expression was given; otherwise the expression's own node value.
     */
    public NodeValue getAssignedValue() {
        return value == null ? null : value.getNodeValue();
    }

    /**
     * Both flags are fixed false for a plain column reference.
     */
    public boolean isAggregate() {
        return false;
    }

    public boolean isComputed() {
        return false;
    }

    @Override
    public String getText() {
        return name;
    }
}
