package RalteZo;

/**
 * Kalyna (DSTU 7624) decryption with a 256-bit block and a 512-bit key, in CBC mode.
 */
public class CipherDecryptor extends CipherEncryptor {
   public CipherDecryptor(byte[] key, byte[] iv, int padding, int mode, long nonce, int tagBits) {
      // mode, nonce and tagBits are ignored; false selects decryption.
      super(false, key, iv, padding);
   }
}
