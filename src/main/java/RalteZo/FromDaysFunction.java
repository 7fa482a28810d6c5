/*
 * Scalar function that turns a day count into a date by adding it to 1582-10-15, which stands for
 * day 578101. A null argument gives null, and a smaller count raises an error.
 */
package RalteZo;

public class FromDaysFunction
extends ScalarFunction
{
    private static int epochDayNumber = 578101;

    public FromDaysFunction()
    {
        super("FROM_DAYS", 91, 1, 1);
    }

    @Override
    public Object execute(EvaluationContext ctx, Object args[])
        throws Exception
    {
        checkArgs(args);
        if(isNull(args[0]))
            return null;
        // Example: 578131 is 30 days past the epoch day, so 30 days are added, giving 1582-11-14.
        int value = ValueConverter.toInt(args[0], 0);
        // The epoch matches epochDayNumber, so 578101 maps to 1582-10-15 and 578102 to the next
        // day.
        DateTime epoch = new DateTime(1582, 10, 15, 0, 0, 0);
        if(value >= epochDayNumber)
        {
            epoch.addDays(value - epochDayNumber);
            epoch.setPrecision(1);
            return epoch;
        } else
        {
            // Every count below 578101 reaches this branch, so a returned date is never before the
            // epoch.
            throw ErrorFactory.create("Function", "The date should not be earlier than 1582-10-15, since the FROM_DAYS function is not reliable for date earlier than 1582-10-15.", new Object[0]);
        }
    }
}
