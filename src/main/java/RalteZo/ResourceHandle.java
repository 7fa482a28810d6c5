package RalteZo;

/**
 * A resource found by a ClassProvider.
 */
interface ResourceHandle {
}
