/*
 * LDMONTH: takes a date, with today passed to toDateTime as the default, optionally shifts it by a
 * month count, and returns the last day of that month; a January date with 1 gives the end of
 * February.
 */
package RalteZo;

public class LastDayOfMonthFunction extends ScalarFunction{
    public LastDayOfMonthFunction(){
        super("LDMONTH",91,1,2);
    }
    @Override
    public Object evaluate(EvaluationContext context,Object[] args) throws Exception{
        checkArgs(args);
        DateTimeValue d=toDateTime(context,args[0],DateTimeValue.today());
        if(args.length>=2){
            d.addMonths(ValueConverter.toInt(args[1],0));
        }
        return new DateTimeValue(d.getYear(),d.getMonth(),d.getDaysInMonth());
    }
}
