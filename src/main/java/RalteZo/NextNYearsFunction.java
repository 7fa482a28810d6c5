/*
 * Defines the NEXT_N_YEARS range: from January 1 of next year to January 1 of the year count plus
 * one years ahead. Both bounds are formatted by the context's date formatter.
 */
package RalteZo;

class NextNYearsFunction
    extends RelativeDateFunction
{

    public NextNYearsFunction(TimeRangeContext context)
    {
        super(context);
    }

    @Override
    public String functionName()
    {
        return "NEXT_N_YEARS";
    }

    @Override
    public Literal minValue()
    {
        DateTime d = new DateTime();
        d.addYears(1);
        DateTime temp = new DateTime(d.getYear(), 1, 1, 0, 0, 0);
        return new Literal(LiteralType.DATETIME, context.getDateFormatter().format(temp));
    }

    @Override
    public Literal maxValue()
    {
        DateTime d = new DateTime();
        // In year Y with count 2, this gives January 1 of Y+3, so years Y+1 and Y+2 lie between
        // the bounds.
        d.addYears(1+count);
        DateTime temp = new DateTime(d.getYear(), 1, 1, 0, 0, 0);
        return new Literal(LiteralType.DATETIME, context.getDateFormatter().format(temp));
    }
}
