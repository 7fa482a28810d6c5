package RalteZo;

/**
 * A cursor over data rows, as a SELECT gives them.
 */
public interface DataCursor extends Cursor {
}
