package RalteZo;

/**
 * A message digest chosen by algorithm name and fed in parts.
 */
public interface Digest {
   void setAlgorithm(String algorithm) throws AlgorithmException;

   void updateDigest(byte[] input, int offset, int length, boolean isFinal) throws AlgorithmException;

   void reset() throws AlgorithmException;

   byte[] getResult();

   Digest copy() throws CryptoException;

   /** Hashes the input and copies it to the output, when one is given. */
   default void transform(byte[] input, int offset, int length, byte[] output, int outOffset) {
      // The digest is fed before the copy, so an output array that overlaps the input still hashes
      // the original bytes.
      updateDigest(input, offset, length, false);
      if (output != null)
         System.arraycopy(input, offset, output, outOffset, length);
   }

   /** Hashes the last input and computes the result. */
   default void finish(byte[] input, int offset, int length) {
      updateDigest(input, offset, length, true);
   }
}
