package RalteZo;

/**
 * Listener of a SearchEngineAdapter: receives the TextProcessor's events.
 */
public interface TextProcessorListener extends TextProcessorEvents {
}
