package RalteZo;

/**
 * Listener of a ParserAdapter: receives the ParserEngine's events.
 */
public interface ParserListener extends ParserEvents {
}
