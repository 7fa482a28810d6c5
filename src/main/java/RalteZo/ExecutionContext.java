package RalteZo;

/**
 * The context a statement runs in, handed in by the engine that runs it.
 */
public class ExecutionContext {
}
