/*
 * A QueryException subtype that adds no state and offers only a no-argument constructor.
 */
package RalteZo;

public class SearchException extends QueryException {

    public SearchException() {
    }
}
