package RalteZo;

/**
 * A subquery used as an expression, with the SQL text it was parsed from.
 */
public class SubqueryNode extends Expression {

    private final String text;
    final SelectQuery query;

    public SubqueryNode(String text, SelectQuery query) {
        this.text = text;
        this.query = query;
    }

    @Override
    public String getText() {
        // The text is stored without parentheses and wrapped here: "SELECT 1" gives "(SELECT 1)".
        return "(" + text + ")";
    }
}
