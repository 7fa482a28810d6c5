package RalteZo;

/**
 * A page provider that can drop the next page it was told of, before a page is read.
 */
public interface ResettablePageProvider extends PageProvider {
    /**
     * True drops the next page it was told of; call this before a page is read.
     */
    void setReset(boolean reset);
}
