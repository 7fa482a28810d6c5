package RalteZo;

/**
 * The CSV dialect of a reader: the row delimiter and space trimming from the properties
 * (RowDelimiter, TrimSpaces) and the header flag.
 */
public class CsvOptions {
    final String rowDelimiter;
    final boolean trimSpaces;
    /**
     * Defaults to true, so the first line is skipped unless turned off.
     */
    boolean hasHeader = true;

    public CsvOptions(PropertyMap properties) {
        // A missing or empty RowDelimiter means "\n"; the reader drops a '\r' left before it.
        rowDelimiter = PropertyUtil.firstNonEmpty(properties.get("RowDelimiter"), "\n");
        trimSpaces = PropertyUtil.toBoolean(properties.get("TrimSpaces"), false);
    }

    /** Whether the first line is a header; a reader given no column names reads them from it. */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }
}
