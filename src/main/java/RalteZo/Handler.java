package RalteZo;

/**
 * A value handler that HandlerFactory picks by SQL type code.
 */
abstract class Handler {
}
