package RalteZo;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Parses SQL date and datetime text (yyyy-MM-dd[ HH:mm[:ss][.SSS]]) into a Calendar.
 */
public final class DateParser {

    private static final DateTimeFormatter FORMAT = new DateTimeFormatterBuilder()
            .appendPattern("uuuu-MM-dd[ HH:mm[:ss][.SSS]]")
            .parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
            .toFormatter();

    private DateParser() {
    }

    /** dateOnly reads only the date part; utc reads the text as UTC, else as local time. */
    public static Calendar parse(String value, boolean dateOnly, boolean utc) throws QueryException {
        String text = value == null ? "" : value.trim().replace('T', ' ');
        if (dateOnly && text.length() > 10) {
            text = text.substring(0, 10);
        }
        try {
            ZoneId zone = utc ? ZoneOffset.UTC : ZoneId.systemDefault();
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
            calendar.setTimeInMillis(LocalDateTime.parse(text, FORMAT).atZone(zone).toInstant().toEpochMilli());
            return calendar;
        } catch (DateTimeParseException ex) {
            throw Errors.create(393220, ErrorCategory.SQL, "'{0}' is not a valid date.", new Object[] {value});
        }
    }
}
