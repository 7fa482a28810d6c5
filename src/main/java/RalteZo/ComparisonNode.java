/*
 * Stores both sides of a comparison and rebuilds its SQL text from them, looking up the operator's
 * symbol by its enum position.
 */
package RalteZo;

/**
 * A comparison of two expressions, with an optional quantifier (ANY, ALL) and LIKE escape.
 */
public class ComparisonNode extends ConditionNode {

    // SQL text of the operators, in the order of ComparisonOperator
    private static final String[] SYMBOLS = {"=", "<>", "<", "<=", ">", ">=", "IN", "IS", "IS NOT", "LIKE"};

    private final Expression left;
    private final ComparisonOperator operator;
    private final String quantifier;
    private final Expression right;
    private final String escape;

    public ComparisonNode(Expression left, ComparisonOperator operator, String quantifier, Expression right, String escape) {
        this.left = left;
        this.operator = operator;
        this.quantifier = quantifier;
        this.right = right;
        this.escape = escape;
    }

    public Expression getLeft() {
        return left;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }

    public String getQuantifier() {
        return quantifier;
    }

    public Expression getRight() {
        return right;
    }

    public String getEscape() {
        return escape;
    }

    @Override
    public String getText() {
        // SYMBOLS is indexed by ordinal, so its order must track ComparisonOperator. With left a,
        // LIKE, no quantifier, right 'x%' and escape !, the text is a LIKE 'x%' ESCAPE '!'; with
        // EQUAL and quantifier ANY it reads a = ANY then the right side.
        return left.getText() + " " + SYMBOLS[operator.ordinal()] + " "
                + (quantifier == null ? "" : quantifier + " ") + right.getText()
                + (escape == null ? "" : " ESCAPE '" + escape + "'");
    }
}
