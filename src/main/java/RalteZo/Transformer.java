package RalteZo;

/**
 * An engine step that reads rows for the execution context, one call per page.
 */
public interface Transformer {
    String getSourceName();

    void transform(ExecutionContext context) throws EngineException;
}
