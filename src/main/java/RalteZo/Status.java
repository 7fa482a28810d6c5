package RalteZo;

/**
 * The state of a plan executor, as its implementation reports it.
 */
public interface Status {
}
