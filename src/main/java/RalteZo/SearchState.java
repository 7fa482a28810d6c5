/*
 * Holds the working lists of a search (tokens, done filter tokens, fields, sub-searches and
 * sub-search queries) along with a current token sub-search index that starts at -1. reset empties
 * all five lists and puts the index back to -1.
 */
package RalteZo;

public class SearchState implements Cloneable {

    public SearchState() {
        currentTokenSubsearch_ = -1;
    }

    public void reset() {
        tokens_.clear();
        doneFilterTokens_.clear();
        fields_.clear();
        currentTokenSubsearch_ = -1;
        subSearches_.clear();
        subSearchQuery_.clear();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so a clone shares the same five list objects with the original.
        return super.clone();
    }

    private ItemList tokens_ = new ItemList();
    private ItemList doneFilterTokens_ = new ItemList();
    private ItemList fields_ = new ItemList();
    private int currentTokenSubsearch_;
    private ItemList subSearches_ = new ItemList();
    private ItemList subSearchQuery_ = new ItemList();
}
