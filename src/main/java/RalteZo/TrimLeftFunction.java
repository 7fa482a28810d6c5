/*
 * LTRIM scalar: the single argument is converted to text with ValueConverter.toText and trimmed on
 * the left by PropertyUtil.trimLeft.
 */
package RalteZo;

public class TrimLeftFunction extends ScalarFunction
{
	public TrimLeftFunction()
	{
		super("LTRIM",12,1,1);
	}

	@Override
	public Object evaluate(EvaluationContext context,Object[] prms) throws Exception
	{
		checkParams(prms);
	    String s=ValueConverter.toText(prms[0],null);
	    return(PropertyUtil.trimLeft(s));
	}
	
}
