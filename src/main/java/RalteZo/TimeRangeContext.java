package RalteZo;

/**
 * The context of a date-range literal: its count N (NEXT_N_WEEKS(N) and the like) and the
 * formatter that turns a date into the text of a DATETIME literal.
 */
class TimeRangeContext {

    private final int count;
    private final DateFormatter formatter = new DateFormatter();

    /**
     * The count is kept as given.
     */
    TimeRangeContext(int count) {
        this.count = count;
    }

    int getCount() {
        return count;
    }

    /**
     * All four getters return the same formatter instance.
     */
    DateFormatter getDateFormatter() {
        return formatter;
    }

    DateFormatter getFormatter() {
        return formatter;
    }

    DateFormatter getConverter() {
        return formatter;
    }

    DateFormatter getDateConverter() {
        return formatter;
    }

    /** Writes a date as DATETIME literal text, yyyy-MM-dd HH:mm:ss. */
    static class DateFormatter {

        String format(DateTimeValue date) {
            return date.format("yyyy-MM-dd HH:mm:ss");
        }

        /**
         * Both toValue and convert give the same zero-padded 24-hour text that format produces.
         */
        String toValue(DateTimeValue date) {
            return format(date);
        }

        String convert(DateTimeValue date) {
            return format(date);
        }
    }
}
