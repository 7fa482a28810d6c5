package RalteZo;

/**
 * SHA-384 hash engine.
 */
public class Sha384 extends DigestEngine {
   public Sha384() {
      // The output is 384 bits (48 bytes), a truncated SHA-512 variant.
      super("SHA-384");
   }
}
