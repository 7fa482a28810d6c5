package RalteZo;

/**
 * TODO(shared skeleton): filled by the issues whose files use TextBuffer.
 */
public class TextBuffer {
}
