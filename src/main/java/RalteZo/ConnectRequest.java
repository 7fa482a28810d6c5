package RalteZo;

/**
 * A request to open the connection to the session's host without sending anything.
 */
class ConnectRequest {
}
