package RalteZo;

/**
 * Converts the text of an array element for the columns it accepts, in place of the default
 * parsing.
 */
interface ElementConverter {

    boolean canConvert(ColumnDef column, int sqlType);

    /**
     * Declared to throw any Exception, so callers must catch broadly.
     */
    Object convert(String text, ColumnDef column, int sqlType) throws Exception;
}
