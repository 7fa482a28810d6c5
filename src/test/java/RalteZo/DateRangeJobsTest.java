/*
 * Checks five named date ranges built from a TimeRangeContext of 2 against bounds computed from
 * today with java.time. Each bound must be a DATETIME literal at midnight.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import org.junit.jupiter.api.Test;

class DateRangeJobsTest {

    private static void check(DateRange range, String name, LocalDate start, LocalDate end) {
        assertEquals(name, range.getName());
        assertEquals(LiteralType.DATETIME, range.getStart().getType());
        assertEquals(start + " 00:00:00", range.getStart().getValue());
        assertEquals(end + " 00:00:00", range.getEnd().getValue());
    }

    @Test
    void rangesStartAndEndFromToday() {
        LocalDate today = LocalDate.now();
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so % 7 starts weeks on Sunday; a
        // Wednesday steps back 3 days.
        LocalDate weekStart = today.minusDays(today.getDayOfWeek().getValue() % 7);
        LocalDate year = today.withDayOfYear(1);
        // Finds the start of the next quarter. In May, (5 - 1) / 3 * 3 + 1 = 4 gives April 1, and
        // adding 3 months gives July 1.
        LocalDate quarter = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).plusMonths(3);
        TimeRangeContext ctx = new TimeRangeContext(2);
        check(new ThisWeekRange(ctx), "THIS_WEEK", weekStart, weekStart.plusWeeks(1));
        check(new ThisYearRange(ctx), "THIS_YEAR", year, year.plusYears(1));
        // With the context's 2, each next-N range covers the two weeks, years or quarters after
        // the current one.
        check(new NextNWeeksPeriod(ctx), "NEXT_N_WEEKS", weekStart.plusWeeks(1), weekStart.plusWeeks(3));
        check(new NextNYearsFunction(ctx), "NEXT_N_YEARS", year.plusYears(1), year.plusYears(3));
        check(new NextQuartersTimeRange(ctx), "NEXT_N_QUARTERS", quarter, quarter.plusMonths(6));
    }
}
