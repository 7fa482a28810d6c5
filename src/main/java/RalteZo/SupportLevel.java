package RalteZo;

/**
 * How much of a statement the source can evaluate.
 */
public enum SupportLevel {
    /**
     * The values are declared from least to most, so ordinal order is level order.
     */
    None, Partial, Complete
}
