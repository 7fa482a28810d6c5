/*
 * THIS_WEEK date range: both ends are midnight literals built from the current date and converted
 * by the context's date converter.
 */
package RalteZo;

class ThisWeekRange extends DateRangeFunction
{
	public ThisWeekRange(TimeRangeContext context)
	{
		super(context);
	}

	@Override
	public String getName()
	{
		return("THIS_WEEK");
	}
	
	@Override
	public Literal getStartRange()
	{
		DateTime dt=new DateTime();
		// Steps back by the day-of-week number: if it is 3, the start is 3 days ago and the end is
		// 7-3 = 4 days ahead, 7 days apart.
		dt.addDays(-1*dt.getDayOfWeek());
		DateTime sdt1=new DateTime(dt.getYear(), dt.getMonth(), dt.getDay(), 0, 0, 0);
		return(new Literal(LiteralType.DATETIME, context.getDateConverter().convert(sdt1)));
	}
	
	@Override
	public Literal getEndRange()
	{
		DateTime dt=new DateTime();
		dt.addDays(7-dt.getDayOfWeek());
		DateTime sdt1=new DateTime(dt.getYear(), dt.getMonth(), dt.getDay(), 0, 0, 0);
		return(new Literal(LiteralType.DATETIME, context.getDateConverter().convert(sdt1)));
	}
	
}
