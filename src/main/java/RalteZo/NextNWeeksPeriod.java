package RalteZo;

/**
 * The next n weeks period.
 */
class NextNWeeksPeriod
    extends RelativePeriod {

    public NextNWeeksPeriod(FunctionArgument functionArgument) {
        super(functionArgument);
    }

    @Override
    public String getName() {
        return "NEXT_N_WEEKS";
    }

    @Override
    public TypedValue getStart() {
        DateTimeValue ndt = new DateTimeValue();
        // Moves forward to the end of the current week; the exact day depends on how DateTimeValue
        // numbers the days of the week.
        ndt.addDays(7 - ndt.getDayOfWeek());
        // Rebuilt at midnight to drop the time of day.
        DateTimeValue date = new DateTimeValue(ndt.getYear(), ndt.getMonth(), ndt.getDay(), 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, argument.getConverter().toValue(date));
    }

    @Override
    public TypedValue getEnd() {
        DateTimeValue ndt = new DateTimeValue();
        // For count 2 this is the same boundary as getStart plus 14 days.
        ndt.addDays(7 - ndt.getDayOfWeek() + 7 * count);
        DateTimeValue date = new DateTimeValue(ndt.getYear(), ndt.getMonth(), ndt.getDay(), 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, argument.getConverter().toValue(date));
    }
}
