package RalteZo;

/**
 * Reads and writes the values of the driver's configuration scripts.
 */
public class ConfigParser {

    /** Formats a value's text by SQL type: a BOOLEAN as "true"/"false" for style "word", else as 1/0. */
    public static String formatValue(String value, int sqlType, String style) {
        if (value == null || sqlType != java.sql.Types.BOOLEAN) {
            return value;
        }
        boolean flag = "true".equalsIgnoreCase(value) || "1".equals(value);
        return "word".equalsIgnoreCase(style) ? String.valueOf(flag) : (flag ? "1" : "0");
    }
}
