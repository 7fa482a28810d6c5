/*
 * Base for authenticated ciphers. It stores a nonce, associated data (aad) and a tag length next
 * to the key and IV inherited from SymmetricAlgorithm, and passes them to two abstract engine
 * factories. encryptor and decryptor use the stored key, IV and nonce. createEncryptor and
 * createDecryptor take the key and IV from the caller but still use the stored nonce and aad.
 * Encrypting paths end in buildEngine and decrypting paths end in buildEngineWithAad.
 */
package RalteZo;

public abstract class AeadCipherBase extends SymmetricAlgorithm {
   protected byte[] aad = new byte[0];
   private byte[] nonce = new byte[0];
   private int tagLength;
   protected KeySizes[] tagLengthRanges = null;


   public void setNonce(byte[] nonce) {
      // The array is cloned so that later changes to the caller's array cannot alter the stored
      // nonce; a null argument throws NullPointerException here.
      this.nonce = nonce.clone();
   }

   public int getTagLength() {
      return this.tagLength;
   }

   public void setTagLength(int tagLength) throws CryptoException {
      // Zero skips the range check and is always accepted; any other length must appear in one of
      // tagLengthRanges.
      if(tagLength != 0 && !this.isValidTagLength(tagLength)) {
         throw new CryptoException("Tag length is not valid.");
      } else {
         this.tagLength = tagLength;
      }
   }

   @Override
   public void setIv(byte[] iv) {
      this.iv = iv.clone();
   }

   public abstract CipherEngine buildEngine(byte[] key, byte[] iv, byte[] nonce, byte[] aad) throws CryptoException;

   public abstract CipherEngine buildEngineWithAad(byte[] key, byte[] iv, byte[] nonce, byte[] aad) throws CryptoException;

   @Override
   public CipherEngine encryptor() throws CryptoException {
      // Only the encrypting path generates a missing key; decryptor passes the key as it stands.
      if(this.key == null) {
         this.generateKey();
      }

      return this.wrapEngine(this.key, this.iv, this.nonce);
   }

   @Override
   public CipherEngine decryptor() throws CryptoException {
      // Both directions pass the associated data: buildEngine encrypts, buildEngineWithAad decrypts.
      return this.wrapEngineWithAad(this.key, this.iv, this.nonce);
   }

   @Override
   public CipherEngine createEncryptor(byte[] key, byte[] iv) throws CryptoException {
      return this.buildEngine(key, iv, this.nonce, this.aad);
   }

   @Override
   public CipherEngine createDecryptor(byte[] key, byte[] iv) throws CryptoException {
      return this.buildEngineWithAad(key, iv, this.nonce, this.aad);
   }

   public CipherEngine wrapEngine(byte[] key, byte[] iv, byte[] nonce) throws CryptoException {
      return this.buildEngine(key, iv, nonce, this.aad);
   }

   public CipherEngine wrapEngineWithAad(byte[] key, byte[] iv, byte[] nonce) throws CryptoException {
      return this.buildEngineWithAad(key, iv, nonce, this.aad);
   }

   /**
    * Walks each range from its minimum to its maximum in steps; a range with min 12, max 16 and
    * step 2 accepts 12, 14 and 16 and rejects 13.
    */
   private boolean isValidTagLength(int tagLength) {
      for(int i = 0; i < this.tagLengthRanges.length; ++i) {
         KeySizes range = this.tagLengthRanges[i];

         for(int value = range.getMin(); value <= range.getMax(); value += range.getStep()) {
            if(value == tagLength) {
               return true;
            }
         }
      }

      return false;
   }
}
