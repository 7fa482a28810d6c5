/*
 * Encrypts text with a cipher, key and IV chosen through its setters and returns the result as
 * Base64 or hex text. The setters only store values and encrypt reads them on each call, so
 * settings may change between calls. Progress is reported to the callbacks as status events.
 */
package RalteZo;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

/**
 * The encryption component: encrypts text as set on it and reports its work to its callbacks.
 */
public class EncryptionComponent {
   public boolean configuring;
   private final EncryptionCallbacks callbacks;
   private boolean overwrite;
   private boolean base64Output;
   private String algorithm = "AES256";
   private boolean padding = true;
   private boolean useMac;
   private boolean useSalt;
   private String keyPassword = "";
   private byte[] key = new byte[0];
   private String ivText = "";
   private String salt = "";
   private boolean deriveKey;
   private String hashAlgorithm = "SHA256";
   private boolean appendTag;
   private boolean streaming;

   public EncryptionComponent(EncryptionCallbacks callbacks, Object caller) {
      this.callbacks = callbacks;
   }

   public void setOverwrite(boolean overwrite) {
      this.overwrite = overwrite;
   }

   public void setBase64Output(boolean base64Output) {
      this.base64Output = base64Output;
   }

   public void setAlgorithm(String algorithm) {
      this.algorithm = algorithm;
   }

   public void setPadding(boolean padding) {
      this.padding = padding;
   }

   public void setUseMac(boolean useMac) {
      this.useMac = useMac;
   }

   public void setUseSalt(boolean useSalt) {
      this.useSalt = useSalt;
   }

   public void setKeyPassword(String keyPassword) {
      this.keyPassword = keyPassword;
   }

   public void setKey(byte[] key) {
      this.key = key;
   }

   public void setIvText(String ivText) {
      this.ivText = ivText;
   }

   public void setSalt(String salt) {
      this.salt = salt;
   }

   public void setDeriveKey(boolean deriveKey) {
      this.deriveKey = deriveKey;
   }

   public void setHashAlgorithm(String hashAlgorithm) {
      this.hashAlgorithm = hashAlgorithm;
   }

   public void setAppendTag(boolean appendTag) {
      this.appendTag = appendTag;
   }

   public void setStreaming(boolean streaming) {
      this.streaming = streaming;
   }

   /**
    * Encrypts the UTF-8 bytes of the text in CBC mode. A derived key is the hash of the password
    * (and the salt, when used), cut to the key size. An empty IV text gives a random IV, written
    * in front of the cipher text.
    */
   public String encrypt(String text) throws ComponentException {
      try {
         SymmetricAlgorithm cipher = CryptoFactory.getCipher(algorithm);
         CryptoFactory.setCipherOption(cipher, padding ? 2 : 1);
         // Without derivation, the key from setKey is used as is.
         byte[] secret = key;
         if (deriveKey) {
            Digest hash = CryptoFactory.getDigest(hashAlgorithm);
            // Password and salt are joined as text before UTF-8 encoding, so password abc with
            // salt xy hashes the five bytes abcxy.
            byte[] password = (keyPassword + (useSalt ? salt : "")).getBytes(UTF_8);
            hash.finish(password, 0, password.length);
            // Arrays.copyOf fits the hash to keySize / 8 bytes: a 32-byte SHA-256 hash fits a
            // 256-bit key exactly, a longer hash is cut, and a shorter one is padded with zero
            // bytes.
            secret = Arrays.copyOf(CryptoFactory.getDigestValue(hash), cipher.keySize / 8);
            callbacks.onStatus(1, PropertyUtil.format("Key derived with {0}.", hashAlgorithm));
         }
         // With no IV text, a random IV one cipher block long is drawn; otherwise the IV text's
         // UTF-8 bytes are used.
         byte[] iv = ivText.isEmpty() ? RandomUtil.nextBytes(cipher.blockSize / 8) : ivText.getBytes(UTF_8);
         byte[] data = text.getBytes(UTF_8);
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         // Only a random IV is written ahead of the cipher text, since a reader could not know it
         // otherwise; a given IV text must already be known to the reader.
         if (ivText.isEmpty())
            out.writeBytes(iv);
         out.writeBytes(cipher.createEncryptor(secret, iv).doFinal(data, 0, data.length));
         // The reported output size counts the prepended IV as well as the cipher text.
         callbacks.onStatus(2, PropertyUtil.format("Encrypted {0} bytes with {1} into {2} bytes.",
               data.length, algorithm, out.size()));
         // Hex output uses HexFormat's default lowercase digits with no separators.
         return base64Output ? Base64.getEncoder().encodeToString(out.toByteArray()) : HexFormat.of().formatHex(out.toByteArray());
      } catch (CryptoException e) {
         throw new ComponentException(e);
      }
   }
}
