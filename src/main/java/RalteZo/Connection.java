package RalteZo;

/**
 * TODO(shared skeleton): filled by the issues whose files use Connection.
 */
public class Connection {
}
