package RalteZo;

/**
 * Compares two SQL values: numbers as numbers, date values in time order, text by the case rule.
 */
public class ValueComparer {

    private final boolean caseSensitive;

    public ValueComparer(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /** TRUE or FALSE, or null when a value is null or the operator does not compare two values. */
    public Object compare(Object a, Object b, ComparisonOperator op) {
        // Any comparison with a null value is unknown, which is answered as null.
        if (a == null || b == null) {
            return null;
        }
        int c = order(a, b);
        switch (op) {
            case EQUAL:
                return c == 0;
            case NOT_EQUAL:
                return c != 0;
            case SMALLER:
                return c < 0;
            case SMALLER_EQUAL:
                return c <= 0;
            case BIGGER:
                return c > 0;
            case BIGGER_EQUAL:
                return c >= 0;
            default:
                return null;
        }
    }

    private int order(Object a, Object b) {
        // Two date values order by their held value, before any number test.
        if (a instanceof DateTimeValue && b instanceof DateTimeValue) {
            return ((DateTimeValue) a).value.compareTo(((DateTimeValue) b).value);
        }
        // One numeric side is enough. For example, 10 and "9" compare as numbers, so 10 > 9,
        // whereas as text "10" < "9".
        if (a instanceof Number || b instanceof Number) {
            double x = ValueConverter.toDouble(a, Double.NaN);
            double y = ValueConverter.toDouble(b, Double.NaN);
            // If either side does not read as a number, both sides fall back to text.
            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                return Double.compare(x, y);
            }
        }
        return caseSensitive ? a.toString().compareTo(b.toString()) : a.toString().compareToIgnoreCase(b.toString());
    }
}
