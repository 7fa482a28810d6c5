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

    // SQL datetime literal text, read by the static parse
    private static final java.time.format.DateTimeFormatter LITERAL = new java.time.format.DateTimeFormatterBuilder()
            .appendPattern("uuuu-MM-dd[ HH:mm[:ss][.SSS]]")
            .parseDefaulting(java.time.temporal.ChronoField.HOUR_OF_DAY, 0)
            .toFormatter();

    /**
     * Copied out of Map.of so setPattern can change this parser's patterns.
     */
    private final Map<Integer, String> patterns = new HashMap<Integer, String>(Map.of(
        Types.DATE, "yyyy-MM-dd", Types.TIME, "HH:mm:ss", Types.TIMESTAMP, "yyyy-MM-dd HH:mm:ss"));

    public void setPattern(int sqlType, String pattern) {
        patterns.put(sqlType, pattern);
    }

    /** A java.sql.Date, Time or Timestamp, by the type. */
    public java.util.Date parse(String text, int sqlType) throws java.text.ParseException {
        // A type with no pattern gives null here, and SimpleDateFormat then throws
        // NullPointerException. Text is read in the default time zone.
        long time = new SimpleDateFormat(patterns.get(sqlType)).parse(text).getTime();
        if (sqlType == Types.DATE) {
            return new java.sql.Date(time);
        }
        // Any type other than DATE and TIME gives a Timestamp.
        return sqlType == Types.TIME ? new Time(time) : new Timestamp(time);
    }

    public String format(java.util.Date value) {
        // Anything that is neither java.sql.Date nor Time, a plain java.util.Date included, uses
        // the TIMESTAMP pattern.
        int sqlType = value instanceof java.sql.Date ? Types.DATE : value instanceof Time ? Types.TIME : Types.TIMESTAMP;
        return new SimpleDateFormat(patterns.get(sqlType)).format(value);
    }

    /**
     * Reads SQL date or datetime text (yyyy-MM-dd[ HH:mm[:ss][.SSS]]); dateOnly reads only the date
     * part, utc reads the text as UTC, else as local time.
     */
    public static java.util.Calendar parse(String value, boolean dateOnly, boolean utc) throws QueryException {
        // null becomes "", which fails below with error 393220. Every 'T' becomes a space, so
        // 2024-05-01T10:30 parses.
        String text = value == null ? "" : value.trim().replace('T', ' ');
        // Keeps only yyyy-MM-dd; any time part is dropped before parsing.
        if (dateOnly && text.length() > 10) {
            text = text.substring(0, 10);
        }
        try {
            java.time.ZoneId zone = utc ? java.time.ZoneOffset.UTC : java.time.ZoneId.systemDefault();
            java.util.Calendar calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone(zone));
            // A date alone resolves to midnight, since the hour defaults to 0. The calendar
            // carries the same zone the text was read in.
            calendar.setTimeInMillis(java.time.LocalDateTime.parse(text, LITERAL).atZone(zone).toInstant().toEpochMilli());
            return calendar;
        } catch (java.time.format.DateTimeParseException ex) {
            // The message quotes the value as passed, not the trimmed text.
            throw Errors.create(393220, ErrorCategory.SQL, "'{0}' is not a valid date.", new Object[] {value});
        }
    }
}
