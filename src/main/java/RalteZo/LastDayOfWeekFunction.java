package RalteZo;

public class LastDayOfWeekFunction extends ScalarFunction {
	public LastDayOfWeekFunction() {
		// Takes one or two arguments: a date and an optional offset in weeks.
		super("LDWEEK", 91, 1, 2); // day of week
	}

	@Override
	public Object execute(EvaluationContext context, Object[] args) throws Exception {
		checkArgs(args);
		DateTime date = toDate(context, args[0], DateTime.now());
			// day of week 0-6
			date.addDays(7 - (1+date.getDayOfWeek()));
		
		if (args.length >= 2){
			// Offset
			date.addDays(7 * ValueConverter.toInt(args[1], 0));
		}
		return new DateTime(date.getYear(), date.getMonth(), date.getDay()); // Can't guarantee the same resolution as the original date.
												// Use (year, month, day) resolution
	}
}
