package RalteZo;

/**
 * The context an operation rule is applied in, handed in by the engine that applies it.
 */
public interface RuleContext {
}
