/*
 * Implements MemoryAccess by passing both the raw-address byte write and the long read from a byte
 * array straight to MemoryUtil.
 */
package RalteZo;

class UnsafeMemoryAccess extends MemoryAccess {

    @Override
    public void putBytes(long address, byte bytes[], int offset, int length){
        MemoryUtil.putBytes(address, bytes, offset, length);
    }

    @Override
    public long getLong(byte bytes[], int offset, int length){
        return MemoryUtil.getLong(bytes, offset, length);
    }
}
