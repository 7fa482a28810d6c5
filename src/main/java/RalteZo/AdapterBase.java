package RalteZo;

/**
 * Base of the adapters; DefaultAdapter is its default concrete form.
 */
class AdapterBase {
}
