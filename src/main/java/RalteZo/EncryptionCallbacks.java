package RalteZo;

/**
 * Events of the encryption component: status, text and binary messages.
 */
public interface EncryptionCallbacks {
   /**
    * EncryptionComponent reports status 1 after deriving a key and 2 after encrypting.
    */
   void onStatus(int statusCode, String description);

   void onMessage(String type, String subtype, String source, String data);

   void onBinaryMessage(String type, String subtype, String source, byte[] data);
}
