package RalteZo;

/**
 * An item of a select list or of an INSERT/UPDATE column list: a column or a function call.
 */
public interface FieldNode {

    String getName();

    String getAlias();

    boolean hasAlias();

    /** The node assigned to the column by INSERT or UPDATE, or null. */
    QueryNode getValueNode();

    /** The value assigned to the column by INSERT or UPDATE, or null. */
    NodeValue getAssignedValue();

    /** An aggregate call such as COUNT(*). */
    boolean isAggregate();

    /** Computed rather than read from a column. */
    boolean isComputed();
}
