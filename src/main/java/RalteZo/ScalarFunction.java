package RalteZo;

/**
 * Base of the SQL scalar functions: the name, the SQL type of the result and the bounds of the
 * argument count (a maximum of -1 means no limit).
 */
public abstract class ScalarFunction {

    protected final ValueConverter converter = new ValueConverter();
    protected final String name;
    protected final int sqlType;
    private final int minArgs;
    private final int maxArgs;

    protected ScalarFunction(String name, int sqlType, int minArgs, int maxArgs) {
        this.name = name;
        this.sqlType = sqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    /** The function's value for the argument values; by default the one execute computes. */
    public Object evaluate(EvaluationContext ctx, Object[] args) throws Exception {
        // Because this calls execute, a subclass overrides one or the other; overriding neither
        // throws.
        return execute(ctx, args);
    }

    /** Overridden by the functions that compute here rather than in evaluate. */
    public Object execute(EvaluationContext ctx, Object[] args) throws Exception {
        // The message is the function's name, which tells which function lacks an implementation.
        throw new UnsupportedOperationException(name);
    }

    protected void checkArgs(Object[] args) {
        // A negative maxArgs removes the upper bound; for example, min 1 and max -1 accept one
        // argument or more.
        if (args.length < minArgs || (maxArgs >= 0 && args.length > maxArgs)) {
            // The argument count fills {0} in the message.
            throw ErrorFactory.create(name, "Wrong number of arguments: {0}.", new Object[] {args.length});
        }
    }

    /**
     * Both checkArguments and checkParams only call checkArgs, so all three apply the same bounds.
     */
    protected void checkArguments(Object[] args) {
        checkArgs(args);
    }

    protected void checkParams(Object[] args) {
        checkArgs(args);
    }

    protected boolean isNull(Object value) {
        return value == null;
    }

    /**
     * ctx is not used by either date conversion.
     */
    protected DateTimeValue toDateTime(EvaluationContext ctx, Object value, DateTimeValue dflt) {
        return ValueConverter.toDateTime(value, dflt);
    }

    protected DateTime toDate(EvaluationContext ctx, Object value, DateTime dflt) {
        return ValueConverter.toDateTime(value, dflt);
    }
}
