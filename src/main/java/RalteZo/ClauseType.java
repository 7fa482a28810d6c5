package RalteZo;

/**
 * The part of a SELECT that a node belongs to, for the lists of unsupported clauses.
 */
public enum ClauseType {
    Where, OrderBy, Limit, Offset, Having, Union, SubSelect, Join, Grouping, Distinct
}
