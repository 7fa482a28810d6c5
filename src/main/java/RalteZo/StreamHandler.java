package RalteZo;

/**
 * The handler of the date, time and timestamp types (SQL type codes 91 to 93).
 */
class StreamHandler extends Handler {
}
