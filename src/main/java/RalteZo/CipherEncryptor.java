/*
 * Wraps Bouncy Castle's DSTU 7624 engine with a 256-bit block in CBC mode behind CipherEngine. The
 * constructor builds and initializes one buffered cipher. update and doFinal then stream through
 * that same instance, and doFinal ends the message.
 */
package RalteZo;

import java.util.Arrays;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DefaultBufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.DSTU7624Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CBCModeCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Kalyna (DSTU 7624) encryption with a 256-bit block and a 512-bit key, in CBC mode.
 */
public class CipherEncryptor implements CipherEngine {
   private final BufferedBlockCipher cipher;

   /** The nonce and tag length belong to the authenticated modes; CBC does not use them. */
   public CipherEncryptor(byte[] key, byte[] iv, int padding, int mode, long nonce, int tagBits) {
      // Always encrypts; mode, nonce and tagBits are never read.
      this(true, key, iv, padding);
   }

   protected CipherEncryptor(boolean encrypt, byte[] key, byte[] iv, int padding) {
      CBCModeCipher cbc = CBCBlockCipher.newInstance(new DSTU7624Engine(256));
      // Padding code 1 means no padding, so the total input must fill whole 32-byte blocks; 3 pads
      // with zero bytes, any other value with PKCS7.
      cipher = padding == 1 ? new DefaultBufferedBlockCipher(cbc)
            : new PaddedBufferedBlockCipher(cbc, padding == 3 ? new ZeroBytePadding() : new PKCS7Padding());
      cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
   }

   @Override
   public int update(byte[] input, int offset, int length, byte[] output, int outOffset) {
      return cipher.processBytes(input, offset, length, output, outOffset);
   }

   @Override
   public byte[] doFinal(byte[] input, int offset, int length) {
      byte[] output = new byte[cipher.getOutputSize(length)];
      int written = cipher.processBytes(input, offset, length, output, 0);
      try {
         // Flushes the buffered tail plus any padding; when decrypting, bad padding shows up here
         // and is rethrown as CryptoException.
         written += cipher.doFinal(output, written);
      } catch (InvalidCipherTextException e) {
         throw new CryptoException(e);
      }
      // getOutputSize can exceed what was written, as when decryption strips padding, so the array
      // is trimmed; encrypting 40 bytes with PKCS7 gives 64.
      return Arrays.copyOf(output, written);
   }
}
