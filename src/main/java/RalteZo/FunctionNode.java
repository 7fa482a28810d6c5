/*
 * Represents a function call in the statement tree, with an optional qualifier, its arguments,
 * option bits and an alias, and renders it back to SQL text. As a FieldNode it always reports a
 * computed, non-aggregate item with no assigned value.
 */
package RalteZo;

/**
 * A function call with its arguments, as a select item or inside an expression.
 */
public class FunctionNode extends Expression implements FieldNode {

    /** Option bit of an ODBC escape call ({fn ...}). */
    public static final int ESCAPE = 1;

    private final String name;
    private final String qualifier;
    private final NodeList arguments;
    private final int options;
    private String alias;

    protected FunctionNode(String name, String qualifier, NodeList arguments, int options) {
        this.name = name;
        this.qualifier = qualifier;
        // A null argument list becomes an empty one, so callers and getText can iterate without
        // checks.
        this.arguments = arguments == null ? new NodeList() : arguments;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public String getQualifier() {
        return qualifier;
    }

    public NodeList getArguments() {
        return arguments;
    }

    public int getOptions() {
        return options;
    }

    /**
     * Tests only the ESCAPE bit, so other option bits don't affect the answer.
     */
    public boolean isEscapeFunction() {
        return (options & ESCAPE) != 0;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean hasAlias() {
        return !PropertyUtil.isEmpty(alias);
    }

    public QueryNode getValueNode() {
        return null;
    }

    public NodeValue getAssignedValue() {
        return null;
    }

    public boolean isAggregate() {
        return false;
    }

    public boolean isComputed() {
        return true;
    }

    @Override
    public String getText() {
        // Qualifier dbo, name LEFT and arguments that render as a and 3 give dbo.LEFT(a, 3); the
        // alias and the escape option never appear in the text.
        StringBuilder text = new StringBuilder(qualifier == null ? "" : qualifier + ".").append(name).append("(");
        for (int i = 0; i < arguments.size(); i++) {
            text.append(i > 0 ? ", " : "").append(((QueryNode) arguments.get(i)).getText());
        }
        return text.append(")").toString();
    }
}
