/*
 * Converts between element text and the Java values of java.sql.Types codes. parse chooses the
 * date, charset or number converter by type code, and format turns a value back into text through
 * the same converters. The three setters store a pattern for one date type in the shared date
 * converter.
 */
package RalteZo;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * Converts element text to the Java value of an SQL type and values back to text, with the
 * charset, number and date converters it is given.
 */
class ValueFormatter {

    private final CharsetConverter charset;
    private final NumberParser numbers;
    private final DateTimeParser dates;

    ValueFormatter(CharsetConverter charset, NumberParser numbers, DateTimeParser dates) {
        this.charset = charset;
        this.numbers = numbers;
        this.dates = dates;
    }

    public void setDateTimeFormat(String pattern) {
        dates.setPattern(Types.TIMESTAMP, pattern);
    }

    public void setDateFormat(String pattern) {
        dates.setPattern(Types.DATE, pattern);
    }

    public void setTimeFormat(String pattern) {
        dates.setPattern(Types.TIME, pattern);
    }

    public String format(Object value) {
        if (value instanceof java.util.Date) {
            return dates.format((java.util.Date) value);
        } else if (value instanceof byte[]) {
            return charset.toText((byte[]) value);
        } else if (value instanceof BigDecimal) {
            // toPlainString avoids exponent notation, so a BigDecimal of 1E+3 is written as 1000.
            return ((BigDecimal) value).toPlainString();
        }
        // Any other value, null included, goes through String.valueOf, so null becomes the text
        // "null".
        return String.valueOf(value);
    }

    /** Empty text is null, except for character types, where it stays empty. */
    public Object parse(String text, int sqlType, int scale) throws Exception {
        // Empty text is handled before the switch so no converter sees it; for example, "" stays
        // "" for VARCHAR but becomes null for INTEGER.
        if (text.isEmpty()) {
            boolean chars = sqlType == Types.CHAR || sqlType == Types.VARCHAR || sqlType == Types.LONGVARCHAR
                || sqlType == Types.NCHAR || sqlType == Types.NVARCHAR || sqlType == Types.LONGNVARCHAR;
            return chars ? text : null;
        }
        switch (sqlType) {
            case Types.BOOLEAN:
            case Types.BIT:
                // Boolean.valueOf is true only for "true" in any case; "1" or "yes" gives false.
                return Boolean.valueOf(text);
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                return dates.parse(text, sqlType);
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                return charset.toBytes(text);
            default:
                // Every other type code, numeric or unrecognised, goes to the number parser
                // together with the scale.
                return numbers.parse(text, sqlType, scale);
        }
    }
}
