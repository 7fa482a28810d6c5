package RalteZo;

import java.util.Date;

/**
 * Converts SQL values to numbers, text and date values, with a default for what does not convert.
 */
public class ValueConverter {

    public static double toDouble(Object value, double dflt) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        double[] out = {dflt};
        // The text is trimmed first, so " 42 " reads as 42.
        MathUtils.tryParseDouble(String.valueOf(value).trim(), out);
        return out[0];
    }

    /** A number is narrowed to int; text must read as an integer. */
    public static int toInt(Object value, int dflt) {
        if (value instanceof Number) {
            // intValue truncates toward zero. For example, 3.9 gives 3, and a long out of int
            // range wraps.
            return ((Number) value).intValue();
        }
        int[] out = {dflt};
        MathUtils.tryParseInt(String.valueOf(value).trim(), out);
        return out[0];
    }

    public static String toText(Object value, String dflt) {
        // Only null takes the default; empty text stays empty.
        return value == null ? dflt : value.toString();
    }

    public static String asString(Object value, String dflt) {
        return toText(value, dflt);
    }

    /** A new date value from a date value, a java.util.Date or date text; else from the default. */
    public static DateTime toDateTime(Object value, DateTimeValue dflt) {
        DateTimeValue d = dflt;
        if (value instanceof DateTimeValue) {
            d = (DateTimeValue) value;
        } else if (value instanceof Date) {
            // A java.util.Date is wrapped in a new date value.
            d = new DateTimeValue((Date) value);
        } else if (value != null) {
            try {
                d = DateTimeValue.parse(value.toString());
            } catch (RuntimeException e) {
                // not a date: the default stands
            }
        }
        // Null only when neither the value nor the default gives a date.
        return d == null ? null : new DateTime(d);
    }
}
