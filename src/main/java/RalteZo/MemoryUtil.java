package RalteZo;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

/**
 * Native memory operations through sun.misc.Unsafe.
 */
final class MemoryUtil {
    private static final Unsafe UNSAFE;
    private static final long BYTE_BASE;

    static {
        try {
            // The instance is read by reflection from the theUnsafe field, because
            // Unsafe.getUnsafe refuses ordinary callers.
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            UNSAFE = (Unsafe) f.get(null);
            // A byte's position in an array is this base plus its index.
            BYTE_BASE = UNSAFE.arrayBaseOffset(byte[].class);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private MemoryUtil() {
    }

    /** Copies length bytes from bytes[offset] to the native address. */
    static void putBytes(long address, byte[] bytes, int offset, int length) {
        // A null source object makes the address absolute, so any length bytes of memory there are
        // overwritten.
        UNSAFE.copyMemory(bytes, BYTE_BASE + offset, null, address, length);
    }

    /** Reads up to 8 bytes from bytes[offset] as a long in native byte order, missing bytes 0. */
    static long getLong(byte[] bytes, int offset, int length) {
        byte[] b = new byte[8];
        // At most 8 bytes are copied, and the rest of the buffer stays 0. A negative length
        // throws.
        System.arraycopy(bytes, offset, b, 0, Math.min(length, 8));
        return UNSAFE.getLong(b, BYTE_BASE);
    }
}
