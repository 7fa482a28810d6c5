package RalteZo;

/**
 * The date-literal functions (THIS_WEEK(), NEXT_N_YEARS(n) and the like) and their date ranges.
 */
public final class DateLiterals {

    private DateLiterals() {
    }

    /** The range of a date-literal call, its count from the call's argument; null for another call. */
    public static DateRange resolve(FunctionCall call, OptionMap settings) {
        NodeList arguments = call.getArguments();
        // With no argument the count is 1, so NEXT_N_WEEKS() covers one week.
        TimeRangeContext context = new TimeRangeContext(arguments.isEmpty() ? 1 : ((QueryNode) arguments.get(0)).getNodeValue().asInt(1));
        // Names match in any case, e.g. this_week. Any other name gives null rather than an error.
        switch (call.getName().toUpperCase()) {
            case "THIS_WEEK": return new ThisWeekRange(context);
            case "THIS_YEAR": return new ThisYearRange(context);
            case "NEXT_N_WEEKS": return new NextNWeeksPeriod(context);
            case "NEXT_N_YEARS": return new NextNYearsFunction(context);
            case "NEXT_N_QUARTERS": return new NextQuartersTimeRange(context);
            default: return null;
        }
    }
}
