package RalteZo;

/**
 * The context a statement runs in, handed in by the engine that runs it: the values an engine call
 * runs with (connection, statement, page provider, rows@next, Count, SID, ...), the result it fills
 * and the state kept for its job across calls.
 */
public class ExecutionContext extends PropertyMap {
    final PropertyMap jobState = new PropertyMap();
    private final ExecutionResult result = new ExecutionResult();

    public String getString(String name) {
        return get(name);
    }

    public ExecutionResult getResult() {
        return result;
    }
}
