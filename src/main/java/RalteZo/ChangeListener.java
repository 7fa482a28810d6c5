package RalteZo;

/**
 * Marker of the listeners that are told about changes.
 */
public interface ChangeListener {
}
