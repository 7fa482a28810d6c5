package RalteZo;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/**
 * A date and time value of the SQL functions; the add methods change it in place.
 */
public class DateTimeValue {

    LocalDateTime value;
    /** 1 for a date without time of day, 0 for a full date and time. */
    int precision;

    /**
     * Now, as a full date and time (precision 0).
     */
    public DateTimeValue() {
        this(LocalDateTime.now(), 0);
    }

    /**
     * Midnight, marked as a date only (precision 1).
     */
    public DateTimeValue(int year, int month, int day) {
        this(LocalDateTime.of(year, month, day, 0, 0), 1);
    }

    public DateTimeValue(int year, int month, int day, int hour, int minute, int second) {
        this(LocalDateTime.of(year, month, day, hour, minute, second), 0);
    }

    /**
     * The instant is read in the system default zone.
     */
    DateTimeValue(Date date) {
        this(LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault()), 0);
    }

    DateTimeValue(LocalDateTime value, int precision) {
        this.value = value;
        this.precision = precision;
    }

    public static DateTimeValue today() {
        return new DateTimeValue(LocalDate.now().atStartOfDay(), 1);
    }

    /**
     * Reads yyyy-MM-dd, yyyy-MM-dd HH:mm:ss[.fff] (also with 'T') or a time HH:mm[:ss] on
     * 1899-12-30, the day of time-only values; anything else, a plain number too, fails.
     */
    public static DateTimeValue parse(String text) {
        String s = text.trim();
        // Text without '-' is taken as a time of day. LocalTime.parse throws
        // DateTimeParseException for anything else, such as 2024/05/01.
        if (s.indexOf('-') < 0) {
            return new DateTimeValue(LocalTime.parse(s).atDate(LocalDate.of(1899, 12, 30)), 0);
        }
        // With a '-', ten characters or fewer must be yyyy-MM-dd. Longer text gets ' ' turned into
        // 'T' for ISO, e.g. "2024-05-01 10:30:00" becomes 2024-05-01T10:30.
        if (s.length() <= 10) {
            return new DateTimeValue(LocalDate.parse(s).atStartOfDay(), 1);
        }
        return new DateTimeValue(LocalDateTime.parse(s.replace(' ', 'T')), 0);
    }

    /** Reads the text in one of the locale's date or date-time layouts, else as parse does. */
    public static DateTimeValue parseLocalized(String text, String locale) {
        // Accepts both en_US and en-US.
        Locale loc = Locale.forLanguageTag(locale.replace('_', '-'));
        String s = text.trim();
        // Tries FULL (0) through SHORT (3), the date-time layout before the date layout at each
        // style, non-lenient.
        for (int style = DateFormat.FULL; style <= DateFormat.SHORT; style++) {
            for (DateFormat f : new DateFormat[] {DateFormat.getDateTimeInstance(style, style, loc),
                    DateFormat.getDateInstance(style, loc)}) {
                f.setLenient(false);
                ParsePosition pos = new ParsePosition(0);
                Date d = f.parse(s, pos);
                // The match must use the whole text; a partial parse is rejected.
                if (d != null && pos.getIndex() == s.length()) {
                    // Any locale match gets precision 0, even one from a date-only layout.
                    return new DateTimeValue(d);
                }
            }
        }
        // Gets the trimmed text.
        return parse(s);
    }

    public void addDays(int days) {
        value = value.plusDays(days);
    }

    /** Adds months; a day past the new month's end becomes its last day (Jan 31 + 1 = Feb 28/29). */
    public void addMonths(int months) {
        value = value.plusMonths(months);
    }

    public void addYears(int years) {
        value = value.plusYears(years);
    }

    public int getYear() {
        return value.getYear();
    }

    public int getMonth() {
        return value.getMonthValue();
    }

    public int getDay() {
        return value.getDayOfMonth();
    }

    public int getHour() {
        return value.getHour();
    }

    public int getMinute() {
        return value.getMinute();
    }

    /** 0 (Sunday) to 6 (Saturday). */
    public int getDayOfWeek() {
        // DayOfWeek runs 1 (Monday) to 7 (Sunday); % 7 turns Sunday into 0.
        return value.getDayOfWeek().getValue() % 7;
    }

    public int getDaysInMonth() {
        return value.toLocalDate().lengthOfMonth();
    }

    /** Milliseconds since 1970-01-01 UTC, the value read in the local time zone. */
    public long getTime() {
        return value.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Precision only selects the default pattern of format.
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * Formats with a java.time pattern in which fff stands for milliseconds and zzz for the zone
     * offset; without a pattern, yyyy-MM-dd for a date and yyyy-MM-dd HH:mm:ss otherwise.
     */
    public String format(String pattern) {
        // A date-only value with no pattern gives 2024-05-01. zzz becomes XXX, which prints e.g.
        // +02:00 or Z, taken from the system zone.
        String p = pattern != null ? pattern : precision == 1 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        DateTimeFormatter f = DateTimeFormatter.ofPattern(p.replace("fff", "SSS").replace("zzz", "XXX"));
        return value.atZone(ZoneId.systemDefault()).format(f);
    }

    @Override
    public String toString() {
        return format(null);
    }
}
