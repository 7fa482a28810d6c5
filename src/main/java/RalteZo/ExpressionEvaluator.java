/*
 * Abstract contract that turns an evaluation context and a property set into a ColumnDef.
 */
package RalteZo;

public abstract class ExpressionEvaluator {

    public abstract ColumnDef evaluate(EvaluationContext ctx, PropertySet props)
        throws Exception;
}
