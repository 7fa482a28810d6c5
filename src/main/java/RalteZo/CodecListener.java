package RalteZo;

/**
 * Listener of a ParserEventBridge: receives the CodecEngine's events.
 */
public interface CodecListener extends CodecEvents {
}
