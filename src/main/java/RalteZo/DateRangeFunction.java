package RalteZo;

/**
 * A date range (see DateRange) whose start and end are written as getStartRange and getEndRange.
 */
abstract class DateRangeFunction extends DateRange {

    protected DateRangeFunction(TimeRangeContext context) {
        super(context);
    }

    public abstract Literal getStartRange();

    public abstract Literal getEndRange();

    /**
     * Both accessors only forward, so subclasses implement just the two Range methods.
     */
    @Override
    public Literal getStart() {
        return getStartRange();
    }

    @Override
    public Literal getEnd() {
        return getEndRange();
    }
}
