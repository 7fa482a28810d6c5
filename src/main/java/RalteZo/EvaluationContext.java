package RalteZo;

/**
 * The context SQL functions are evaluated in: the case rule for text and the value comparer.
 */
public class EvaluationContext {

    private final boolean caseSensitive;
    private final ValueComparer comparer;

    public EvaluationContext(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        // The comparer is built with the same case rule, so the two always agree.
        this.comparer = new ValueComparer(caseSensitive);
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public ValueComparer getComparer() {
        return comparer;
    }
}
