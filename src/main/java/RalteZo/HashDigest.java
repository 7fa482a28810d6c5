/*
 * Wraps one hash engine chosen by name and produces its digest. setAlgorithm must be called before
 * any other method, because it creates the engine and resets it. updateDigest sends data through
 * the engine and stores the digest when called with isFinal set. getResult reads that stored
 * digest, and reset clears both the engine and the result.
 */
package RalteZo;

/**
 * Provides basic functionality to calculate the hash digest for the data
 * according to the given algorithm.
 */
public class HashDigest implements Digest
{
   private DigestEngine digest;
   /**
    * Stays empty until a final updateDigest call, and reset empties it again.
    */
   private byte[] result = new byte[0];

   @Override
   public void setAlgorithm(String algorithm) throws AlgorithmException
   {
      // Names are matched ignoring case, and most algorithms accept both the hyphenated and the
      // plain spelling.
      String alg = algorithm.toLowerCase();

      if (alg.equals("sha1") || alg.equals("sha-1"))
         digest = new Sha1();
      else if (alg.equals("md2"))
         digest = new Md2();
      else if (alg.equals("md4"))
         digest = new Md4();
      else if (alg.equals("md5"))
         digest = new Md5();
      else if (alg.equals("md5sha1"))
         digest = new Md5Sha1();
      else if (alg.equals("sha224") || alg.equals("sha-224"))
         digest = new Sha224();
      else if (alg.equals("sha256") || alg.equals("sha-256"))
         digest = new Sha256();
      else if (alg.equals("sha384") || alg.equals("sha-384"))
         digest = new Sha384();
      else if (alg.equals("sha512") || alg.equals("sha-512"))
         digest = new Sha512();
      else if (alg.equals("sha512/224") || alg.equals("sha-512/224"))
         digest = new Sha512_224();
      else if (alg.equals("sha512/256") || alg.equals("sha-512/256"))
         digest = new Sha512_256();
      else if (alg.equals("ripemd160") || alg.equals("ripemd-160") || alg.equals("md160"))
         digest = new RipeMd160();
      else if ((alg.equals("sha3_224") || alg.equals("sha3-224")))
         digest = new Sha3_224();
      else if ((alg.equals("sha3_256") || alg.equals("sha3-256")))
         digest = new Sha3_256();
      else if ((alg.equals("sha3_384") || alg.equals("sha3-384")))
         digest = new Sha3_384();
      else if ((alg.equals("sha3_512") || alg.equals("sha3-512")))
         digest = new Sha3_512();
      else if (alg.equals("keccak224"))
      {
         // Each Keccak name uses the same class as the SHA-3 size of the same length, with its
         // Keccak flag switched on.
         digest = new Sha3_224();
         ((Sha3_224)digest).setKeccak(true);
      }
      else if (alg.equals("keccak256"))
      {
         digest = new Sha3_256();
         ((Sha3_256)digest).setKeccak(true);
      }
      else if (alg.equals("keccak384"))
      {
         digest = new Sha3_384();
         ((Sha3_384)digest).setKeccak(true);
      }
      else if (alg.equals("keccak512"))
      {
         digest = new Sha3_512();
         ((Sha3_512)digest).setKeccak(true);
      }
      else if (alg.equals("shake256"))
         digest = new Shake256();
      else if (alg.equals("shake128"))
         digest = new Shake128();
      else if (alg.equals("blake2b"))
         digest = new Blake2b();
      else if (alg.equals("blake2s"))
         digest = new Blake2s();
      else
      {
         // An unknown name throws before the engine field is assigned, so an engine set by an
         // earlier call stays in place.
         throw new AlgorithmException("Could not create hash algorithm: \"" + algorithm + "\" not supported.");
      }

      digest.reset();
   }

   @Override
   public void updateDigest(byte[] input, int offset, int length, boolean isFinal) throws AlgorithmException
   {
      // Only the final chunk produces a digest. Earlier chunks go to process with no output
      // buffer.
      if (isFinal)
      {
         digest.update(input, offset, length);
         result = digest.digest();
      }
      else
         digest.process(input,offset, length, null, 0);
   }

   @Override
   public void reset() throws AlgorithmException
   {
      // Resetting the engine together with clearing the result lets the same object hash new data
      // after the same setAlgorithm.
      digest.reset();
      result = new byte[0];
   }

   @Override
   public byte[] getResult()
   {
      return result;
   }

   @Override
   public Digest copy() throws CryptoException
   {
      // The copy starts with an empty result, so only the engine state is carried over.
      HashDigest newDigest = new HashDigest();

      try
      {
         // An engine that is an instance of one of the listed classes is cloned; any other makes
         // copy throw a CryptoException.
         if (digest instanceof Md5)
            newDigest.digest = digest.clone();
         else if (digest instanceof Sha1)
            newDigest.digest = digest.clone();
         else if (digest instanceof Sha256)
            newDigest.digest = digest.clone();
         else if (digest instanceof Sha512)
            newDigest.digest = digest.clone();
         else if (digest instanceof RipeMd160)
            newDigest.digest = digest.clone();
         else if (digest instanceof Sha3_256)
            newDigest.digest = digest.clone();
         else if (digest instanceof Sha3_512)
            newDigest.digest = digest.clone();
         else
            throw new CryptoException("Cannot create hash algorithm.");
      }
      catch (Exception e)
      {
         throw new CryptoException(e);
      }
      return newDigest;
   }
   
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // Cloning goes through copy, so it has the same limits on which engines can be copied.
      return copy();
   }

}
