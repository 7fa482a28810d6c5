package RalteZo;

/**
 * A date range (see DateRange) whose name, start and end are written as functionName, minValue
 * and maxValue.
 */
abstract class RelativeDateFunction extends DateRange {

    protected RelativeDateFunction(TimeRangeContext context) {
        super(context);
    }

    public abstract String functionName();

    public abstract Literal minValue();

    public abstract Literal maxValue();

    /**
     * These three accessors only forward, so a subclass supplies functionName, minValue and
     * maxValue and nothing more.
     */
    @Override
    public String getName() {
        return functionName();
    }

    @Override
    public Literal getStart() {
        return minValue();
    }

    @Override
    public Literal getEnd() {
        return maxValue();
    }
}
