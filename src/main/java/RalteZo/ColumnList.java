package RalteZo;

import java.util.ArrayList;

/**
 * The columns of a generated statement, in order.
 */
public class ColumnList<T extends ColumnExpr> extends ArrayList<T> {
}
