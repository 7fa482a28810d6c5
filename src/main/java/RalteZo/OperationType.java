package RalteZo;

/**
 * The kinds of operation: a paged result pipeline, and the operation rules on plan nodes.
 */
public enum OperationType {
    PAGED, ConcatFlatten
}
