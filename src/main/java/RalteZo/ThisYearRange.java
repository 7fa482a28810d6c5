/*
 * Provides the THIS_YEAR date range. Its start is midnight on January 1 of the current year and
 * its end is midnight on January 1 of the next year, both formatted as DATETIME literals by the
 * context's formatter.
 */
package RalteZo;

class ThisYearRange extends DateRange {

    public ThisYearRange(TimeRangeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "THIS_YEAR";
    }

    @Override
    public Literal getStart() {
        DateTime date = new DateTime();
        DateTime date1 = new DateTime(date.getYear(), 1, 1, 0, 0, 0);
        return new Literal(LiteralType.DATETIME, context.getFormatter().format(date1));
    }

    @Override
    public Literal getEnd() {
        DateTime date = new DateTime();
        date.addYears(1);
        DateTime date1 = new DateTime(date.getYear(), 1, 1, 0, 0, 0);
        return new Literal(LiteralType.DATETIME, context.getFormatter().format(date1));
    }
}
