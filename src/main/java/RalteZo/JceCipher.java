/*
 * Wraps a javax.crypto Cipher in CBC mode as a CipherEngine for the given key and IV. It picks
 * PKCS5 or no padding from the inherited padding value, and when padding is 3 it pads a short
 * final block with zeros itself on encryption. Every security exception, whether at setup or while
 * streaming, is rethrown as a CryptoException.
 */
package RalteZo;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A javax.crypto cipher (AES, Triple DES) in CBC mode, with the padding set on it.
 */
public class JceCipher extends SymmetricAlgorithm {
   /**
    * The JCA algorithm name, used both in the transformation string and as the key's algorithm.
    */
   private final String algorithm;

   /**
    * Both sizes are in bits; blockSize / 8 gives the block length in bytes that zero padding uses.
    */
   public JceCipher(String algorithm, int keySize, int blockSize) {
      this.algorithm = algorithm;
      this.keySize = keySize;
      this.blockSize = blockSize;
   }

   @Override
   public CipherEngine createEncryptor(byte[] key, byte[] iv) throws CryptoException {
      return engine(Cipher.ENCRYPT_MODE, key, iv);
   }

   @Override
   public CipherEngine createDecryptor(byte[] key, byte[] iv) throws CryptoException {
      return engine(Cipher.DECRYPT_MODE, key, iv);
   }

   private CipherEngine engine(int direction, byte[] key, byte[] iv) throws CryptoException {
      Cipher cipher;
      try {
         // Padding 2 picks PKCS5Padding; any other value, zero padding included, leaves the JCE
         // cipher doing no padding.
         cipher = Cipher.getInstance(algorithm + "/CBC/" + (padding == 2 ? "PKCS5Padding" : "NoPadding"));
         cipher.init(direction, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
      } catch (GeneralSecurityException e) {
         throw new CryptoException(e);
      }
      // Zero padding fills the last block with zeros on encryption and is kept on decryption.
      boolean zeros = padding == 3 && direction == Cipher.ENCRYPT_MODE;
      int block = blockSize / 8;
      return new CipherEngine() {
         @Override
         public int update(byte[] input, int offset, int length, byte[] output, int outOffset) {
            try {
               return cipher.update(input, offset, length, output, outOffset);
            } catch (GeneralSecurityException e) {
               throw new CryptoException(e);
            }
         }

         @Override
         public byte[] doFinal(byte[] input, int offset, int length) {
            try {
               // Only the final chunk is padded. With 16-byte blocks, a 20-byte tail becomes a
               // copy of 20 + 16 - 4 = 32 bytes, with zeros past the input. A tail that is already
               // a multiple of the block, including an empty one, is passed as is.
               if (zeros && length % block != 0)
                  return cipher.doFinal(Arrays.copyOf(Arrays.copyOfRange(input, offset, offset + length),
                        length + block - length % block));
               return cipher.doFinal(input, offset, length);
            } catch (GeneralSecurityException e) {
               throw new CryptoException(e);
            }
         }
      };
   }
}
