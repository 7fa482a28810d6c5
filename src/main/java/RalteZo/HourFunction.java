/*
 * HOUR scalar: a null argument gives null; otherwise the value is converted to DateTime and its
 * hour is returned.
 */
package RalteZo;

public class HourFunction extends ScalarFunction
{
	public HourFunction()
	{
		super("HOUR",4,1,1);
	}

	@Override
	public Object evaluate(EvaluationContext context,Object[] prms) throws Exception
	{
		checkParams(prms);
		if(isNull(prms[0]))
			return(null);
		DateTime dt=ValueConverter.toDateTime(prms[0],new DateTime());
	    return(dt.getHour());
	}
}
