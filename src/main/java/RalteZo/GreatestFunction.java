/*
 * Returns the largest argument as judged by the context's comparer. A single argument comes back
 * unchanged, and a null first argument or any later argument that isNull accepts makes the result
 * null.
 */
package RalteZo;

public class GreatestFunction extends ScalarFunction {
	public GreatestFunction() {
		super("GREATEST", -99, 1, -1);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] args)
			throws Exception {
		checkArgs(args);
		if (args.length == 1)
			return args[0];
		Object arg0 = args[0];
		if (arg0 == null)
			return null;
		ValueComparer cmp = context.getComparer();			
		Object ret = arg0;
		for (int i = 1; i < args.length; i++) {
			Object arg = args[i];
			if (isNull(arg))
				return null;				
			Object tmpRet = cmp.compare(arg, ret, ComparisonOperator.BIGGER);				

			// A null comparison result leaves the current maximum in place.
			if ((tmpRet != null) && (((Boolean) tmpRet).booleanValue() == true)) {
				ret = arg;					 					
			}
		}
		return ret;
	}
}
