package RalteZo;

/**
 * An ORDER BY item: an expression and its direction.
 */
public class OrderItem {

    private final Expression expression;
    private final SortDirection direction;

    public OrderItem(Expression expression, SortDirection direction) {
        this.expression = expression;
        this.direction = direction;
    }

    public Expression getExpression() {
        return expression;
    }

    public SortDirection getDirection() {
        return direction;
    }

    public String getText() {
        return expression.getText();
    }
}
