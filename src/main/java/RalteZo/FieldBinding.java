package RalteZo;

import java.util.List;

/**
 * A resolved side of a comparison or an assigned column value: its column, text, values and kind.
 */
public class FieldBinding implements ResolvedOperand {

    public ColumnDef column;
    public String text;
    List<String> values;
    /**
     * VALUE until set.
     */
    ConfigParser.OperandKind kind = ConfigParser.OperandKind.VALUE;

    public String getText() {
        return text;
    }

    public List<String> getValues() {
        return values;
    }

    public ColumnDef getColumn() {
        return column;
    }

    public ConfigParser.OperandKind getKind() {
        return kind;
    }
}
