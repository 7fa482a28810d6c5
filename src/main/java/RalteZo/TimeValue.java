package RalteZo;

/**
 * A time of day, held as a date value on 1899-12-30, the day of time-only values.
 */
public class TimeValue {

    private final DateTimeValue time;

    public TimeValue(int hour, int minute, int second) {
        // Every instance shares this date, so only hour, minute and second differ.
        time = new DateTimeValue(1899, 12, 30, hour, minute, second);
    }

    /** Formats as DateTimeValue does; without a pattern, HH:mm:ss. */
    public String format(String pattern) {
        return time.format(pattern != null ? pattern : "HH:mm:ss");
    }
}
