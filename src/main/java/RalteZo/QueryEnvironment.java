package RalteZo;

/**
 * The environment of the query a criteria handler works on, handed in by the engine.
 */
public interface QueryEnvironment {
}
