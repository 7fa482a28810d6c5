package RalteZo;

/**
 * A parenthesised list of expressions, such as the values of IN.
 */
public class ExpressionList extends Expression {

    private final Expression[] items;

    public ExpressionList(Expression[] items) {
        this.items = items;
    }

    public Expression[] getItems() {
        return items;
    }

    @Override
    public String getText() {
        StringBuilder text = new StringBuilder("(");
        for (int i = 0; i < items.length; i++) {
            // Items are joined by a comma and a space inside one pair of parentheses; no items
            // gives "()".
            text.append(i > 0 ? ", " : "").append(items[i].getText());
        }
        return text.append(")").toString();
    }
}
