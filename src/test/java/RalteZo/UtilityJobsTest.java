/*
 * Exercises several independent helpers, one test method each, with no state shared between tests.
 * The expected values pin rounding rules, regex option bits, byte order, native memory copying and
 * exception messages.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.PatternSyntaxException;
import org.junit.jupiter.api.Test;
import sun.misc.Unsafe;

class UtilityJobsTest {

    @Test
    void mathUtilsRoundsParsesAndRaisesEngineErrors() {
        // A negative digit count rounds to the left of the decimal point, so 1234 rounded to
        // hundreds gives 1200.
        assertEquals(1200.0, MathUtils.roundTo(-2, 1234));
        // Halves round away from zero in both directions, so -2.5 gives -3, where Math.round would
        // give -2.
        assertEquals(3.0, MathUtils.round(2.5));
        assertEquals(-3.0, MathUtils.round(-2.5));
        // Flooring at one decimal goes toward negative infinity, so -1.25 becomes -1.3 rather than
        // -1.2.
        assertEquals(-1.3, MathUtils.floorTo(1, -1.25));
        // Conversion to long truncates toward zero, so -1.9 gives -1.
        assertEquals(-1L, MathUtils.toLong(-1.9));
        double[] out = {7};
        assertFalse(MathUtils.tryParseDouble("x", out));
        // A failed parse must leave the output slot untouched.
        assertEquals(7.0, out[0]);
        EngineException e = assertThrows(EngineException.class, () -> MathUtils.failCastToInt("CINT", "abc"));
        assertEquals("CINT: Unable to cast [abc] to an integer.", e.getMessage());
    }

    @Test
    void mathUtilsRandomDoubleDiffersOnQuickCalls() {
        Set<Double> values = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            values.add(MathUtils.randomDouble());
        }
        // All 50 back-to-back draws must be distinct.
        assertEquals(50, values.size());
    }

    @Test
    void regexOptionBitsAreIndependentFlags() {
        // Bit 1 lets the dot match a line break, bit 2 lets ^ and $ match at line breaks, and bit
        // 4 ignores case.
        assertTrue(new RegexMatcherFactory("a.b", 1).matcher("a\nb").matcher.matches());
        assertTrue(new RegexMatcherFactory("^b$", 2).matcher("a\nb").matcher.find());
        assertTrue(new RegexMatcherFactory("ABC", 4).matcher("abc").matcher.matches());
        RegexMatch both = new RegexMatcherFactory("^a.b$", 3).matcher("x\na\nb");
        assertTrue(both.matcher.find());
        // With bit 1 alone, ^ anchors only at the start of the input, so the line after "x\n" is
        // never tried; value 3 combines both bits.
        assertFalse(new RegexMatcherFactory("^a.b$", 1).matcher("x\na\nb").matcher.find());
        // The one-argument constructor compiles the pattern at once, so a bad pattern throws
        // there.
        assertThrows(PatternSyntaxException.class, () -> new RegexMatcherFactory("("));
    }

    @Test
    void littleEndianWriterWritesLowByteFirst() throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // Only the byte sink is supplied here, so every typed write method must end up in
        // writeBytes.
        LittleEndianWriter w = new LittleEndianWriter() {
            public void writeBytes(byte[] data, int index, int length) {
                sink.write(data, index, length);
            }

            public byte[] takeBytes() {
                return sink.toByteArray();
            }
        };
        w.writeInt(0x01020304);
        w.writeShort(-1);
        w.writeInt24(0x0A0B0C);
        w.writeLong(0x0102030405060708L);
        w.writeFloat(1f);
        w.writeDouble(1.0);
        assertEquals(3, w.writeString("h\u00e9", StandardCharsets.UTF_8));
        // Traced: 0x01020304 becomes 04030201, -1 as a short becomes ffff, and the 24-bit value
        // takes three bytes, 0c0b0a. 1f becomes 0000803f, 1.0 becomes 000000000000f03f, and "hé"
        // takes 3 UTF-8 bytes.
        assertEquals("04030201ffff0c0b0a080706050403020100" + "00803f000000000000f03f68c3a9",
            java.util.HexFormat.of().formatHex(w.takeBytes()));
    }

    @Test
    void handlerFactoryPicksByTypeCode() {
        assertTrue(HandlerFactory.createHandler(Types.DATE) instanceof StreamHandler);
        assertTrue(HandlerFactory.createHandler(Types.TIMESTAMP) instanceof StreamHandler);
        assertTrue(HandlerFactory.createHandler(Types.VARCHAR) instanceof DefaultHandler);
    }

    @Test
    void unsafeMemoryAccessCopiesToNativeMemory() throws Exception {
        // Reads the private singleton field to get native memory to compare against.
        Field f = Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Unsafe unsafe = (Unsafe) f.get(null);
        long addr = unsafe.allocateMemory(8);
        try {
            byte[] bytes = {9, 1, 2, 3, 4, 5, 6, 7, 8};
            MemoryAccess access = new UnsafeMemoryAccess();
            // Bytes 1 to 8 are copied, skipping the leading 9, so the long read back from native
            // memory must equal the same range read from the array.
            access.putBytes(addr, bytes, 1, 8);
            assertEquals(unsafe.getLong(addr), access.getLong(bytes, 1, 8));
            // A two-byte read puts the first byte low, so {1, 2} gives 0x0201.
            assertEquals(0x0201, access.getLong(new byte[] {1, 2}, 0, 2) & 0xFFFF);
        } finally {
            unsafe.freeMemory(addr);
        }
    }

    @Test
    void typeSlotTableKeepsOneAccessorPerRowAndType() {
        // The table has two rows, so row 2 is out of range, while row 0 exists but holds nothing
        // yet.
        TypeSlotTable t = new TypeSlotTable(2);
        ValueAccessor v = new ValueAccessor() {};
        t.set(1, Types.VARCHAR, v);
        assertSame(v, t.get(1, Types.VARCHAR));
        assertNull(t.get(1, Types.INTEGER));
        assertNull(t.get(0, Types.VARCHAR));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> t.get(2, Types.VARCHAR));
        assertEquals(3, new TypedPair("a", "b").getType());
        assertEquals(4, new RowValue("a", "b").getType());
    }

    @Test
    void nullParameterExceptionNamesTheParameter() {
        assertEquals("Parameter conn cannot be null.", new NullParameterException("conn").getMessage());
        // The no-argument constructor leaves the message null.
        assertNull(new SearchException().getMessage());
    }
}
