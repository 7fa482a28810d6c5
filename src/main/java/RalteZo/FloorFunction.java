/*
 * Scalar FLOOR function: a null argument gives null; otherwise the value is floored as a double
 * and converted to an int, so -2.5 gives -3.
 */
package RalteZo;

public class FloorFunction extends ScalarFunction{
    public FloorFunction(){
        super("FLOOR",4,1,1);
    }
    @Override
    public Object evaluate(EvaluationContext context,Object[] args) throws Exception{
        checkArgs(args);
        if(isNull(args[0])){
            return null;
        }
        double d=ValueConverter.toDouble(args[0],0.0);
        return ValueConverter.toInt(Double.valueOf(Math.floor(d)),0);
    }
}
