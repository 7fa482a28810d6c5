package RalteZo;

import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses and formats dates, times and timestamps with one pattern per SQL type.
 */
public class DateTimeParser {

    private final Map<Integer, String> patterns = new HashMap<Integer, String>(Map.of(
        Types.DATE, "yyyy-MM-dd", Types.TIME, "HH:mm:ss", Types.TIMESTAMP, "yyyy-MM-dd HH:mm:ss"));

    public void setPattern(int sqlType, String pattern) {
        patterns.put(sqlType, pattern);
    }

    /** A java.sql.Date, Time or Timestamp, by the type. */
    public java.util.Date parse(String text, int sqlType) throws java.text.ParseException {
        long time = new SimpleDateFormat(patterns.get(sqlType)).parse(text).getTime();
        if (sqlType == Types.DATE) {
            return new java.sql.Date(time);
        }
        return sqlType == Types.TIME ? new Time(time) : new Timestamp(time);
    }

    public String format(java.util.Date value) {
        int sqlType = value instanceof java.sql.Date ? Types.DATE : value instanceof Time ? Types.TIME : Types.TIMESTAMP;
        return new SimpleDateFormat(patterns.get(sqlType)).format(value);
    }
}
