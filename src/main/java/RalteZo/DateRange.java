package RalteZo;

/**
 * A date-range literal such as THIS_YEAR: its name and the start and end of the half-open range
 * [start, end) as DATETIME literals.
 */
abstract class DateRange {

    protected final TimeRangeContext context;
    /** N of the relative ranges, from the context. */
    protected final int count;

    /**
     * count is read from the context once, here, and does not follow later changes to it.
     */
    protected DateRange(TimeRangeContext context) {
        this.context = context;
        this.count = context.getCount();
    }

    public abstract String getName();

    public abstract Literal getStart();

    public abstract Literal getEnd();
}
