package RalteZo;

/**
 * How a JSON parser gives its values: as rows.
 */
public enum JsonMode {
    /**
     * ROWS is the only mode, and JsonRowParser starts in it.
     */
    ROWS
}
