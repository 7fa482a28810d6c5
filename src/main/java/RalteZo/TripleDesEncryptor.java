/*
 * Wraps an EncryptionComponent set up for 3DES with base64 output, padding and SHA256 key
 * derivation, and exposes it as string encryption. The component reports status and messages back
 * through this object's callbacks, which are forwarded to an optional listener. Every
 * ComponentException, whether raised during setup or during encrypt, is rethrown as the unchecked
 * EncryptionFailedException.
 */
package RalteZo;

public class TripleDesEncryptor implements EncryptionCallbacks {
   private EncryptionComponent cipher = null;
   private EncryptionListener listener = null;


   public TripleDesEncryptor() {
      this(null);
   }

   public TripleDesEncryptor(EncryptionListener listener) {
      this(listener, null);
   }

   public TripleDesEncryptor(EncryptionListener listener, Object caller) {
      this.listener = listener;

      try {
         // When no caller is given, this object is passed in its place, so the component always
         // has one.
         this.cipher = new EncryptionComponent(this, caller == null?this:caller);
         // The configuring flag is set while the defaults are applied and is cleared afterwards;
         // if one of them fails, construction fails.
         this.cipher.configuring = true;
         this.cipher.setOverwrite(false);
         this.cipher.setBase64Output(true);
         this.cipher.setAlgorithm("3DES");
         this.cipher.setPadding(true);
         this.cipher.setUseMac(false);
         this.cipher.setUseSalt(false);
         this.cipher.setKeyPassword("");
         this.cipher.setKey(new byte[0]);
         this.cipher.setIvText("");
         this.cipher.setSalt("");
         // Key derivation is switched on, with SHA256 as the hash.
         this.cipher.setDeriveKey(true);
         this.cipher.setHashAlgorithm("SHA256");
         this.cipher.setAppendTag(false);
         this.cipher.setStreaming(false);
      } catch (ComponentException e) {
         throw new EncryptionFailedException(e);
      }

      // Reached only once every default is applied, so cipher is set here.
      this.cipher.configuring = false;
   }

   public String encrypt(String src) {
      try {
         // With base64 output set in the constructor, the ciphertext comes back as text.
         return this.cipher.encrypt(src);
      } catch (ComponentException e) {
         throw new EncryptionFailedException(e);
      }
   }

   @Override
   public void onStatus(int statusCode, String description) {
      // Without a listener, every callback does nothing.
      if(this.listener != null) {
         this.listener.onStatus(statusCode, description);
      }

   }

   @Override
   public void onMessage(String type, String subtype, String source, String data) {
      if(this.listener != null) {
         this.listener.onMessage(type, subtype, source, data);
      }

   }

   @Override
   public void onBinaryMessage(String type, String subtype, String source, byte[] data) {
      if(this.listener != null) {
         this.listener.onBinaryMessage(type, subtype, source, data);
      }

   }
}
