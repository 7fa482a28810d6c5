package RalteZo;

/**
 * Listener of a ReaderWrapper: receives the RecordReader's events.
 */
public interface ParseCallback extends ParseListener {
}
