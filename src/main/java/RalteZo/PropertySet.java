package RalteZo;

/**
 * The properties an expression is evaluated against, handed in by the caller.
 */
public interface PropertySet {
}
