package RalteZo;

/**
 * Reads the value of one SQL type; TypeSlotTable keeps one per row and type.
 */
interface ValueAccessor {
}
