package RalteZo;

/**
 * How the rows of a query are paged, chosen per query: flags of SERVER_PAGING (the server hands
 * out pages) and CLIENT_PAGING (the engine pages the rows it got).
 */
public abstract class PagingMode {

    public static final int SERVER_PAGING = 1;
    public static final int CLIENT_PAGING = 2;

    /** Server paging for every query, as the source pages its requests itself. */
    public static final PagingMode DEFAULT = new PagingMode() {
        @Override
        public int getPagingFlags(ConnectionContext ctx, QueryRequest request) {
            return SERVER_PAGING;
        }
    };

    public abstract int getPagingFlags(ConnectionContext ctx, QueryRequest request);
}
