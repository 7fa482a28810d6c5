package RalteZo;

/**
 * Receives the events of a ConnectionSettings session.
 */
public interface ConnectionListener extends ConnectionEvents {
}
