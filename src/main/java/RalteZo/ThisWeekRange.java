package RalteZo;

class ThisWeekRange extends DateRangeFunction
{
	public ThisWeekRange(QueryEnvironment environment)
	{
		super(environment);
	}

	@Override
	public String getName()
	{
		return("THIS_WEEK");
	}
	
	@Override
	public TypedValue getStartRange()
	{
		DateTime dt=new DateTime();
		dt.addDays(-1*dt.getDayOfWeek());
		DateTime sdt1=new DateTime(dt.getYear(), dt.getMonth(), dt.getDay(), 0, 0, 0);
		return(new TypedValue(ValueType.DATETIME, environment.getDateConverter().convert(sdt1)));
	}
	
	@Override
	public TypedValue getEndRange()
	{
		DateTime dt=new DateTime();
		dt.addDays(7-dt.getDayOfWeek());
		DateTime sdt1=new DateTime(dt.getYear(), dt.getMonth(), dt.getDay(), 0, 0, 0);
		return(new TypedValue(ValueType.DATETIME, environment.getDateConverter().convert(sdt1)));
	}
	
}
