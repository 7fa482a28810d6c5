package RalteZo;

/**
 * Told of a cursor's events; the caller that reads the cursor hands it in.
 */
public interface CursorListener {
}
