package RalteZo;

/**
 * A date value (see DateTimeValue) under the name the functions use for a point in time.
 */
public class DateTime extends DateTimeValue {

    public DateTime() {
    }

    public DateTime(int year, int month, int day) {
        super(year, month, day);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        super(year, month, day, hour, minute, second);
    }

    /**
     * Takes the other value's date-time and precision. LocalDateTime is immutable and the add
     * methods replace it, so the two never share changes.
     */
    DateTime(DateTimeValue copy) {
        super(copy.value, copy.precision);
    }

    /**
     * Current local date and time, precision 0.
     */
    public static DateTime now() {
        return new DateTime();
    }
}
