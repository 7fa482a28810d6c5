/*
 * Small factory over the crypto types. getCipher maps a name to a JceCipher, and the setters write
 * mode, IV, key and padding onto that cipher. getDigest creates a HashDigest set to the named
 * algorithm, and getDigestValue reads its result.
 */
package RalteZo;

/**
 * Creates ciphers and digests by name and sets the ciphers' options.
 */
public class CryptoFactory {

   public static SymmetricAlgorithm getCipher(String name) throws CryptoException {
      // Names compare ignoring case, and any name other than AES256 or 3DES throws
      // CryptoException.
      if (name.equalsIgnoreCase("AES256"))
         return new JceCipher("AES", 256, 128);
      if (name.equalsIgnoreCase("3DES"))
         return new JceCipher("DESede", 192, 64);
      throw new CryptoException("Cipher not supported: " + name);
   }

   public static void setCipherMode(SymmetricAlgorithm cipher, int mode) {
      // The mode field is written directly with no check of its value.
      cipher.mode = mode;
   }

   public static void setIv(SymmetricAlgorithm cipher, byte[] iv) {
      cipher.setIv(iv);
   }

   public static void setKey(SymmetricAlgorithm cipher, byte[] key) {
      cipher.setKey(key);
   }

   /** Sets the padding: 1 none, 2 PKCS#7, 3 zeros. */
   public static void setCipherOption(SymmetricAlgorithm cipher, int padding) {
      cipher.padding = padding;
   }

   public static Digest getDigest(String name) throws AlgorithmException {
      Digest digest = new HashDigest();
      digest.setAlgorithm(name);
      return digest;
   }

   public static byte[] getDigestValue(Digest digest) {
      return digest.getResult();
   }
}
