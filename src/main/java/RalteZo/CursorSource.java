package RalteZo;

/**
 * Gives one cursor after another, such as the cursors of the statements of a query.
 */
public interface CursorSource {

    /** Moves on to the next cursor; false when there is none. */
    boolean advance() throws Exception;

    /** True when the current cursor holds data rows. */
    boolean isDataCursor();
}
