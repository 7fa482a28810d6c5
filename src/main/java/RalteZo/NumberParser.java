package RalteZo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

/**
 * Parses number text into the Java value of a numeric SQL type.
 */
public class NumberParser {

    /** DECIMAL and NUMERIC values take the scale when it is set; other types keep the text. */
    public Object parse(String text, int sqlType, int scale) {
        switch (sqlType) {
            case Types.TINYINT:
            case Types.SMALLINT:
                // TINYINT is read as a Short as well. Text out of a type's range, or not a number,
                // throws NumberFormatException.
                return Short.valueOf(text);
            case Types.INTEGER:
                return Integer.valueOf(text);
            case Types.BIGINT:
                return Long.valueOf(text);
            case Types.REAL:
                return Float.valueOf(text);
            case Types.FLOAT:
            case Types.DOUBLE:
                return Double.valueOf(text);
            case Types.DECIMAL:
            case Types.NUMERIC:
                BigDecimal value = new BigDecimal(text);
                // With scale 2, "1.005" becomes 1.01. A scale of 0 or below keeps the scale of the
                // text.
                return scale > 0 ? value.setScale(scale, RoundingMode.HALF_UP) : value;
            default:
                return text;
        }
    }
}
