/*
 * Hashes the same input with one or more message digests at once. The constructor looks up one
 * MessageDigest per name, update and process feed each chunk to every engine, and digest joins
 * their results in name order. Lookup tries the JDK's providers before a Bouncy Castle provider.
 */
package RalteZo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * Base of the hash engines: the JDK's digests, or Bouncy Castle's where the JDK lacks them.
 */
public abstract class DigestEngine implements Cloneable {
   /**
    * Created on first need, then shared by every later lookup; it is only touched inside the
    * synchronized engine method.
    */
   private static Provider bouncyCastle;
   protected MessageDigest[] engines;

   protected DigestEngine(String... names) {
      engines = new MessageDigest[names.length];
      for (int i = 0; i < names.length; i++)
         engines[i] = engine(names[i]);
   }

   protected static synchronized MessageDigest engine(String name) {
      try {
         return MessageDigest.getInstance(name);
      } catch (NoSuchAlgorithmException e) {
         try {
            if (bouncyCastle == null)
               bouncyCastle = new org.bouncycastle.jce.provider.BouncyCastleProvider();
            return MessageDigest.getInstance(name, bouncyCastle);
         } catch (NoSuchAlgorithmException ex) {
            // An algorithm that neither the JDK nor Bouncy Castle offers ends as an unchecked
            // AlgorithmException.
            throw new AlgorithmException(ex);
         }
      }
   }

   public void update(byte[] input, int offset, int length) {
      for (MessageDigest md : engines)
         md.update(input, offset, length);
   }

   /** Hashes the input and copies it to the output, when one is given. */
   public void process(byte[] input, int offset, int length, byte[] output, int outOffset) {
      update(input, offset, length);
      if (output != null)
         System.arraycopy(input, offset, output, outOffset, length);
   }

   /** Returns the digest (the engines' results, concatenated) and resets the engine. */
   public byte[] digest() {
      java.io.ByteArrayOutputStream result = new java.io.ByteArrayOutputStream();
      // With names MD5 and SHA-1 the result is 16 bytes then 20, 36 in all; each engine's digest
      // call also resets that engine.
      for (MessageDigest md : engines)
         result.writeBytes(md.digest());
      return result.toByteArray();
   }

   public void reset() {
      for (MessageDigest md : engines)
         md.reset();
   }

   @Override
   public DigestEngine clone() throws CloneNotSupportedException {
      DigestEngine copy = (DigestEngine)super.clone();
      copy.engines = engines.clone();
      // Each digest is cloned too, so hashing in the copy leaves this engine's state untouched; a
      // digest that cannot be cloned throws CloneNotSupportedException.
      for (int i = 0; i < engines.length; i++)
         copy.engines[i] = (MessageDigest)engines[i].clone();
      return copy;
   }
}
