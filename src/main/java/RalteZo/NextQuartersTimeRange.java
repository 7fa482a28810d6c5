/*
 * NEXT_N_QUARTERS range: it starts at midnight on the first day of the next calendar quarter and
 * ends on the first day of the quarter that comes count quarters after that.
 */
package RalteZo;

class NextQuartersTimeRange extends DateRangeFunction {
    public NextQuartersTimeRange(TimeRangeContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "NEXT_N_QUARTERS";
    }

    @Override
    public Literal getStartRange() {
        DateTimeValue quarterBegin = new DateTimeValue();
        // Months to the next quarter start: May (5) gives 3 - 4 % 3 = 2, reaching July; March
        // gives 1 and January gives 3, both reaching April.
        int months = 3 - (quarterBegin.getMonth() - 1) % 3;
        quarterBegin.addMonths(months);
        DateTimeValue quarterStart = new DateTimeValue(quarterBegin.getYear(),quarterBegin.getMonth(),1,0,0,0);
        return new Literal(LiteralType.DATETIME,context.getDateFormatter().format(quarterStart));
    }

    @Override
    public Literal getEndRange() {
        DateTimeValue quarterEnd = new DateTimeValue();
        // Adds count*3 more months: from May with count 2, 2 + 6 months reach the following
        // January.
        int months = 3 - (quarterEnd.getMonth() - 1) % 3 + count*3;
        quarterEnd.addMonths(months);
        DateTimeValue quarterBegin = new DateTimeValue(quarterEnd.getYear(),quarterEnd.getMonth(),1,0,0,0);
        return new Literal(LiteralType.DATETIME,context.getDateFormatter().format(quarterBegin));
    }
}
