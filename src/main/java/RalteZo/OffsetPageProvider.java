package RalteZo;

/**
 * Pages by row offset: the page size, the first offset and the offset of the next page.
 */
public class OffsetPageProvider implements ResettablePageProvider {
    private int pageSize;
    private int offset;
    private String nextRows;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void setNextRows(String nextRows) {
        this.nextRows = nextRows;
    }

    /** A reset drops the next page told of so far. */
    @Override
    public void setReset(boolean reset) {
        if (reset) {
            // A reset of false leaves the next page as it was.
            nextRows = null;
        }
    }

    /** The next page's offset, or null when there is no next page. */
    public String getNextRows() {
        return nextRows;
    }

    /** The offset a next-rows value holds; a value that is no number gives the default, or an error without one. */
    public static int parseOffset(String nextRows, Object dflt) throws EngineException {
        try {
            // The text is trimmed, so " 50 " gives 50. A null value throws inside the try and is
            // handled like text that is not a number.
            return Integer.parseInt(nextRows.trim());
        } catch (RuntimeException e) {
            if (dflt != null) {
                // The default is also read through its text, and a default that is not a number
                // gives 0. For example, "abc" with the default "10" gives 10.
                return PropertyUtil.toInt(dflt.toString(), 0);
            }
            throw new EngineException(PropertyUtil.format("The paging offset '{0}' is not a number.", nextRows));
        }
    }
}
