package RalteZo;

/**
 * CFB chaining for block ciphers that keep only their forward transform, processBlock().
 */
public abstract class BlockCipherBase implements CipherEngine {
   // CFB runs the forward transform in both directions: buffer is encrypted in place to give
   // the key stream of a segment of segmentSize bytes.
   protected boolean keySet;
   protected boolean ivSet;
   protected byte[] buffer;
   private final byte[] register;
   private final int segmentSize;
   private final boolean forward;
   private int used;

   /** The IV is the len bytes of iv from offset; forward is non-zero to encrypt. */
   protected BlockCipherBase(byte[] iv, int blockSize, int segmentSize, int offset, int len, int forward) {
      buffer = new byte[blockSize];
      register = new byte[blockSize];
      // Only len bytes are taken; when len is below blockSize, the rest of the register stays
      // zero.
      System.arraycopy(iv, offset, register, 0, len);
      this.segmentSize = segmentSize;
      this.forward = forward != 0;
      // Starting with a full segment forces a fresh key stream block for the first byte.
      used = segmentSize;
   }

   /**
    * Must encrypt buffer in place with the cipher's key, even when decrypting.
    */
   protected abstract void processBlock() throws Exception;

   @Override
   public int update(byte[] input, int offset, int length, byte[] output, int outOffset) throws CryptoException {
      // Subclasses set both flags once the key and the IV are in place.
      if (!keySet || !ivSet)
         throw new CryptoException("Key and IV must be set.");
      for (int i = 0; i < length; i++) {
         if (used == segmentSize) {
            // The key stream of the next segment is the encrypted register; the register then
            // shifts to take the segment's cipher text.
            System.arraycopy(register, 0, buffer, 0, register.length);
            try {
               processBlock();
            } catch (Exception e) {
               throw new CryptoException(e);
            }
            // This shifts the register left by one segment. The freed tail is refilled byte by
            // byte below.
            System.arraycopy(register, segmentSize, register, 0, register.length - segmentSize);
            used = 0;
         }
         byte in = input[offset + i];
         output[outOffset + i] = (byte)(in ^ buffer[used]);
         // The cipher text is fed back: the output when encrypting, the input when decrypting.
         // With segmentSize 1 every byte costs one block transform.
         register[register.length - segmentSize + used++] = forward ? output[outOffset + i] : in;
      }
      // Output is always as long as input; there is no padding.
      return length;
   }

   @Override
   public byte[] doFinal(byte[] input, int offset, int length) throws CryptoException {
      // State is not reset, so a later update continues the same stream.
      byte[] output = new byte[length];
      update(input, offset, length, output, 0);
      return output;
   }
}
