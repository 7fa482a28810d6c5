package RalteZo;

/**
 * The kinds of criteria handler.
 */
public enum HandlerType {
    /**
     * This is the only kind of criteria handler.
     */
    CriteriaWithSubQuery
}
