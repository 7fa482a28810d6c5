package RalteZo;

/**
 * Listener of the statement wrappers: ResultSetAdapter relays StatementEvents to it,
 * StatementWrapper relays TextEventListener events.
 */
public interface StatementListener extends StatementEvents, TextEventListener {
}
