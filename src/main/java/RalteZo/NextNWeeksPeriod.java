/*
 * Gives a date range from the next week boundary to count weeks later, taken from the current
 * date-time. Both bounds move forward by 7 minus the current day-of-week number and are cut to
 * midnight.
 */
package RalteZo;

/**
 * The next n weeks period.
 */
class NextNWeeksPeriod
    extends DateRange {

    public NextNWeeksPeriod(TimeRangeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "NEXT_N_WEEKS";
    }

    @Override
    public Literal getStart() {
        DateTimeValue ndt = new DateTimeValue();
        ndt.addDays(7 - ndt.getDayOfWeek());
        DateTimeValue date = new DateTimeValue(ndt.getYear(), ndt.getMonth(), ndt.getDay(), 0, 0, 0);
        return new Literal(LiteralType.DATETIME, context.getConverter().toValue(date));
    }

    @Override
    public Literal getEnd() {
        DateTimeValue ndt = new DateTimeValue();
        // The end adds 7 * count more days: day-of-week 3 with count 2 gives start +4 days and end
        // +18 days.
        ndt.addDays(7 - ndt.getDayOfWeek() + 7 * count);
        DateTimeValue date = new DateTimeValue(ndt.getYear(), ndt.getMonth(), ndt.getDay(), 0, 0, 0);
        return new Literal(LiteralType.DATETIME, context.getConverter().toValue(date));
    }
}
