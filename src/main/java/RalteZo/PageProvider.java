package RalteZo;

/**
 * Tells the engine where the next page starts; none set means there is no next page.
 */
public interface PageProvider {
    void setNextRows(String nextRows);
}
