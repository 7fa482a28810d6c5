/*
 * Calls scalar functions directly through evaluate with a shared context, checking results, null
 * handling, argument count errors, and date and number formatting. The context flag decides how
 * text compares. With false, as in CTX, 'C' outranks 'b' and 'L' is found in "Hello"; with true,
 * neither holds.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class FunctionJobsTest {

    private static final EvaluationContext CTX = new EvaluationContext(false);

    private static Object eval(ScalarFunction f, Object... args) throws Exception {
        return f.evaluate(CTX, args);
    }

    private static String text(Object value) {
        return String.valueOf(value);
    }

    @Test
    void floorNarrowsToInt() throws Exception {
        // Floor returns an Integer, not a double. Non-numeric text gives 0, null gives null, and a
        // second argument is an error.
        assertEquals(2, eval(new FloorFunction(), 2.7));
        assertEquals(-3, eval(new FloorFunction(), -2.3));
        assertEquals(0, eval(new FloorFunction(), "abc"));
        assertNull(eval(new FloorFunction(), (Object) null));
        assertThrows(EngineException.class, () -> eval(new FloorFunction(), 1, 2));
    }

    @Test
    void formatTakesDatesThenNumbers() throws Exception {
        Locale saved = Locale.getDefault();
        // Number formatting depends on the default locale, so it is pinned to US here and restored
        // in finally for the tests that follow.
        Locale.setDefault(Locale.US);
        try {
            FormatFunction f = new FormatFunction();
            assertEquals("1,234.50", eval(f, 1234.5, "#,##0.00"));
            // The case of the exponent letter follows the pattern.
            assertEquals("1.23E+4", eval(f, 12345, "0.00E+0"));
            assertEquals("1.23e+4", eval(f, 12345, "0.00e+0"));
            assertEquals("1.23E-4", eval(f, 0.00012345, "0.00E+0"));
            assertEquals("1234.50", eval(f, "1234.5", "0.00"));
            assertEquals("2024/05/15 10:20", eval(f, "2024-05-15 10:20:30", "yyyy/MM/dd HH:mm"));
            // With three arguments, the middle one is a locale tag used to read the day.month.year
            // input.
            assertEquals("2024-05-15", eval(f, "15.05.2024", "de-DE", "yyyy-MM-dd"));
            assertEquals("abc", eval(f, "abc", null));
            // A FromDays result can be formatted directly as a date.
            assertEquals("1970", eval(f, eval(new FromDaysFunction(), 719528), "yyyy"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    void fromDaysCountsFrom1582() throws Exception {
        // 719528 maps to 1970-01-01 and 578101 to 1582-10-15, which are 141427 days apart; one day
        // earlier is rejected.
        assertEquals("1970-01-01", text(eval(new FromDaysFunction(), 719528)));
        assertEquals("1582-10-15", text(eval(new FromDaysFunction(), 578101)));
        EngineException e = assertThrows(EngineException.class, () -> eval(new FromDaysFunction(), 578100));
        assertTrue(e.getMessage().contains("earlier than 1582-10-15"));
    }

    @Test
    void greatestComparesNumbersAsNumbersAndTextByCaseRule() throws Exception {
        GreatestFunction g = new GreatestFunction();
        assertEquals(7, eval(g, 3, 7, 5));
        // As numbers, 10 beats 9, although as text "9" would win.
        assertEquals(10, eval(g, 9, 10));
        assertEquals("C", eval(g, "b", "a", "C"));
        assertEquals("b", g.evaluate(new EvaluationContext(true), new Object[] {"b", "a", "C"}));
        // Of two equal values the first is kept, so 5 stays an Integer. Any null argument makes
        // the result null.
        assertEquals(5, eval(g, 5, 5.0));
        assertNull(eval(g, 3, null));
        assertNull(eval(g, (Object) null));
    }

    @Test
    void hourAndMinuteReadTheDate() throws Exception {
        assertEquals(10, eval(new HourFunction(), "2024-05-15 10:20:30"));
        assertEquals(20, eval(new MinuteFunction(), "2024-05-15 10:20:30"));
        // A time with no date still yields its hour.
        assertEquals(7, eval(new HourFunction(), "07:45"));
    }

    @Test
    void indexOfFollowsTheCaseRuleAndClampsTheStart() throws Exception {
        IndexOfFunction f = new IndexOfFunction();
        assertEquals(2, eval(f, "Hello", "L"));
        assertEquals(-1, f.evaluate(new EvaluationContext(true), new Object[] {"Hello", "L"}));
        assertEquals(5, eval(f, "abcabc", "c", 3));
        // A start of 9, past the end of "abc", is clamped, so the 'c' at index 2 is still found.
        assertEquals(2, eval(f, "abc", "c", 9));
        assertNull(eval(f, "abc", null));
    }

    @Test
    void lastDayOfMonthClampsAddedMonths() throws Exception {
        LastDayOfMonthFunction f = new LastDayOfMonthFunction();
        assertEquals("2024-02-29", text(eval(f, "2024-01-15", 1)));
        // Adding a month to January 31 lands on the last day of February rather than spilling into
        // March; 2024 is a leap year.
        assertEquals("2024-02-29", text(eval(f, "2024-01-31", 1)));
        assertEquals("2023-02-28", text(eval(f, "2023-02-10")));
    }

    @Test
    void lastDayOfWeekIsSaturday() throws Exception {
        // 2024-05-15 is a Wednesday, and its Saturday is the 18th. Sunday the 19th starts a new
        // week that ends on the 25th, and an offset of 1 moves the 15th one week on.
        assertEquals("2024-05-18", text(eval(new LastDayOfWeekFunction(), "2024-05-15")));
        assertEquals("2024-05-25", text(eval(new LastDayOfWeekFunction(), "2024-05-19", 0)));
        assertEquals("2024-05-25", text(eval(new LastDayOfWeekFunction(), "2024-05-15", 1)));
    }

    @Test
    void lengthSoundexAndTrimLeft() throws Exception {
        // Trailing spaces count toward the length.
        assertEquals(4, eval(new LengthFunction(), "ab  "));
        assertEquals(0, eval(new LengthFunction(), ""));
        assertNull(eval(new LengthFunction(), (Object) null));
        assertEquals("R163", eval(new SoundexFunction(), "Robert"));
        assertEquals("B110", eval(new SoundexFunction(), "BOBBY"));
        assertEquals("A000", eval(new SoundexFunction(), "A"));
        // Null gives four zeros rather than null.
        assertEquals("0000", eval(new SoundexFunction(), (Object) null));
        assertEquals("ab ", eval(new TrimLeftFunction(), "  ab "));
        assertNull(eval(new TrimLeftFunction(), (Object) null));
    }
}
