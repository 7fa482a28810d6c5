package RalteZo;

/**
 * A call of an aggregate function such as COUNT, SUM or AVG.
 */
public class AggregateCall extends FunctionCall {

    public AggregateCall(String name, NodeList arguments) {
        super(name, arguments);
    }

    /**
     * Always true, so the call counts as an aggregate whatever its name.
     */
    @Override
    public boolean isAggregate() {
        return true;
    }
}
