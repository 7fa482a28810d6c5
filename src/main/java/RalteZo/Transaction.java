package RalteZo;

/**
 * The transaction a plan executor runs in, handed in by the engine.
 */
public interface Transaction {
}
