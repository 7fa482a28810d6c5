package RalteZo;

class ThisYearRange extends DateRange {

    public ThisYearRange(DatetimeFunction datetimeFunction2) {
        super(datetimeFunction2);
    }

    @Override
    public String getName() {
        return "THIS_YEAR";
    }

    @Override
    public TypedValue getStart() {
        DateTime date = new DateTime();
        // January 1 of the current year at midnight.
        DateTime date1 = new DateTime(date.getYear(), 1, 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, function.getFormatter().format(date1));
    }

    @Override
    public TypedValue getEnd() {
        DateTime date = new DateTime();
        // The end is the next January 1, so the range is half-open.
        date.addYears(1);
        DateTime date1 = new DateTime(date.getYear(), 1, 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME, function.getFormatter().format(date1));
    }
}
