package RalteZo;

/**
 * The kinds of optimizer rule.
 */
public enum RuleType {
    /**
     * The only kind of optimizer rule defined.
     */
    CriteriaInJoin
}
