package RalteZo;

/**
 * Listener of a ParserWrapper: receives the ExpressionParser's messages.
 */
public interface MessageHandler extends MessageListener {
}
