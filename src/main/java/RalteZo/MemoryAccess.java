package RalteZo;

/**
 * Access to native memory: copying bytes to an address and reading a long from bytes.
 */
abstract class MemoryAccess {
    /**
     * This copies length bytes, starting at bytes[offset], to the native address.
     */
    public abstract void putBytes(long address, byte bytes[], int offset, int length);

    public abstract long getLong(byte bytes[], int offset, int length);
}
