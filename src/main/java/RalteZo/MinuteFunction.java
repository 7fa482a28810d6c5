/*
 * Implements MINUTE with exactly one argument: a null argument gives null, and anything else is
 * converted to a DateTime whose minute is returned.
 */
package RalteZo;

public class MinuteFunction extends ScalarFunction {
   public MinuteFunction() {
      super("MINUTE", 4, 1, 1);
   }

   @Override
   public Object evaluate(EvaluationContext context, Object[] parms) throws Exception {
      this.checkArguments(parms);
      return this.isNull(parms[0])?null:ValueConverter.toDateTime(parms[0], new DateTime()).getMinute();
   }
}
