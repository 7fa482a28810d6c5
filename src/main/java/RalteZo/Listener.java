package RalteZo;

/**
 * Told of a plan executor's events; the caller hands it in.
 */
public interface Listener {
}
