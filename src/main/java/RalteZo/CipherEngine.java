package RalteZo;

/**
 * A cipher transform: input goes through update, the last part through doFinal.
 */
public interface CipherEngine {
   /**
    * Returns the number of bytes written to output.
    */
   int update(byte[] input, int offset, int length, byte[] output, int outOffset) throws CryptoException;

   byte[] doFinal(byte[] input, int offset, int length) throws CryptoException;
}
