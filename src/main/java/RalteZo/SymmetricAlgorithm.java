package RalteZo;

/**
 * Base of the symmetric ciphers: key, IV, sizes in bits, mode, padding, and their transforms.
 */
public abstract class SymmetricAlgorithm {
   protected KeySizes[] legalBlockSizes;
   protected KeySizes[] legalKeySizes;
   protected int keySize;
   protected int blockSize;
   protected int feedbackSize;
   /** Chaining mode, numbered as in .NET: 1 is CBC, the one mode the ciphers here run. */
   protected int mode = 1;
   /** Padding: 1 none, 2 PKCS#7, 3 zeros. */
   protected int padding = 2;
   protected byte[] key;
   protected byte[] iv;

   public void setKey(byte[] key) {
      // The caller's array itself is kept, so later changes to it change the key.
      this.key = key;
   }

   public void setIv(byte[] iv) {
      this.iv = iv;
   }

   public void generateKey() throws CryptoException {
      // keySize is in bits, so 256 gives 32 random bytes; it is not checked against legalKeySizes
      // here.
      setKey(RandomUtil.nextBytes(keySize / 8));
   }

   public void generateIv() throws CryptoException {
      // The IV is one block long: a 128-bit block gives 16 bytes.
      setIv(RandomUtil.nextBytes(blockSize / 8));
   }

   public abstract CipherEngine createEncryptor(byte[] key, byte[] iv) throws CryptoException;

   public abstract CipherEngine createDecryptor(byte[] key, byte[] iv) throws CryptoException;

   public CipherEngine encryptor() throws CryptoException {
      // The key and IV used are the last ones set, so both must be set or generated first.
      return createEncryptor(key, iv);
   }

   public CipherEngine decryptor() throws CryptoException {
      return createDecryptor(key, iv);
   }
}
