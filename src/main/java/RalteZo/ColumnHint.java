package RalteZo;

/**
 * The type a column's sample values show (RowScan): "integer", "double", "boolean", "datetime" or,
 * when they disagree or none is set, "string". Integers and doubles together give "double", and an
 * integer of more than nine digits counts as a double.
 */
public class ColumnHint {

    private String type;

    /** Narrows the type by one more value; an empty value says nothing. */
    public void add(String value) {
        if (PropertyUtil.isEmpty(value)) {
            return;
        }
        // The integer test must come first, because the double pattern also matches integers. A
        // date with no time ("2020-01-01") counts as "string".
        String found = value.matches("-?\\d{1,9}") ? "integer"
                : value.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?") ? "double"
                : value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") ? "boolean"
                : value.matches("\\d{4}-\\d{2}-\\d{2}[T ]\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?(Z|[+-]\\d{2}:?\\d{2})?") ? "datetime"
                : "string";
        if (type == null || type.equals(found)) {
            type = found;
        } else {
            // Integers mixed with doubles give "double". Any other mix gives "string", and
            // "string" never changes after that. For example, "1" then "2.5" gives double, while
            // "1" then "true" gives string.
            boolean numbers = (type + found).matches("integerdouble|doubleinteger");
            type = numbers ? "double" : "string";
        }
    }

    public String getType() {
        // No non-empty value seen yet means "string".
        return type == null ? "string" : type;
    }
}
