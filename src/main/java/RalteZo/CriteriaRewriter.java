/*
 * Rewrites a condition tree bottom-up. rewrite descends through logical and NOT nodes and both
 * sides of comparisons, and rewriteExpression descends through function arguments, list items and
 * nested conditions. The two protected hooks return their input by default, so a subclass
 * overrides them to swap a node once its children are done. A parent is rebuilt only when a child
 * comes back as a different object, so an untouched tree returns the very same instances.
 */
package RalteZo;

/**
 * The engine's criteria rewrite: walks a condition and the function calls in it, lets the hooks
 * replace each node and rebuilds the parents around what they return.
 */
public abstract class CriteriaRewriter {

    public ConditionNode rewrite(ConditionNode condition) throws Exception {
        if (condition instanceof LogicalNode) {
            LogicalNode node = (LogicalNode) condition;
            ConditionNode left = rewrite(node.getLeft());
            ConditionNode right = rewrite(node.getRight());
            // This compares references, not equality, so a new LogicalNode is built only when a
            // hook actually returned another object.
            if (left != node.getLeft() || right != node.getRight()) {
                condition = new LogicalNode(left, node.getOperator(), right);
            }
        } else if (condition instanceof NotNode) {
            ConditionNode child = rewrite(((NotNode) condition).getChild());
            if (child != ((NotNode) condition).getChild()) {
                condition = new NotNode(child);
            }
        } else if (condition instanceof ComparisonNode) {
            ComparisonNode node = (ComparisonNode) condition;
            Expression left = rewriteExpression(node.getLeft());
            Expression right = rewriteExpression(node.getRight());
            if (left != node.getLeft() || right != node.getRight()) {
                // The rebuilt comparison carries over operator, quantifier and escape, so only the
                // operands change.
                condition = new ComparisonNode(left, node.getOperator(), node.getQuantifier(), right, node.getEscape());
            }
        }
        // The hook runs after the children, so an override sees a node whose operands have already
        // been rewritten, and it also runs on nodes that were not rebuilt.
        return rewriteCondition(condition);
    }

    // function arguments and list items are replaced in place
    public Expression rewriteExpression(Expression expression) throws Exception {
        if (expression instanceof FunctionNode) {
            NodeList arguments = ((FunctionNode) expression).getArguments();
            for (int i = 0; i < arguments.size(); i++) {
                arguments.set(i, rewriteExpression((Expression) arguments.get(i)));
            }
            // The arguments are rewritten first, so rewriteFunction receives a call whose
            // arguments have already been through the hooks.
            return rewriteFunction((FunctionNode) expression);
        } else if (expression instanceof ExpressionList) {
            Expression[] items = ((ExpressionList) expression).getItems();
            for (int i = 0; i < items.length; i++) {
                items[i] = rewriteExpression(items[i]);
            }
        } else if (expression instanceof ConditionNode) {
            // A condition nested inside an expression, for example as a function argument, goes
            // back through rewrite and so reaches rewriteCondition.
            return rewrite((ConditionNode) expression);
        }
        return expression;
    }

    protected FunctionNode rewriteFunction(FunctionNode call) throws Exception {
        return call;
    }

    protected ConditionNode rewriteCondition(ConditionNode condition) throws Exception {
        return condition;
    }
}
