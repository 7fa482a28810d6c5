package RalteZo;

import java.util.List;

/**
 * One side of a comparison resolved against the table's columns: a column, a value, a list of
 * values or NULL.
 */
public interface ResolvedOperand {

    String getText();

    List<String> getValues();

    ColumnDef getColumn();

    /**
     * Tells whether this operand is a column, a value, a list of values or NULL.
     */
    ConfigParser.OperandKind getKind();
}
