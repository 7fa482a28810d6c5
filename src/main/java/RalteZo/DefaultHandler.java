package RalteZo;

/**
 * The handler of every type that has no handler of its own.
 */
class DefaultHandler extends Handler {
}
