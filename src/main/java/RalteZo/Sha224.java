package RalteZo;

/**
 * SHA-224 hash engine.
 */
public class Sha224 extends DigestEngine {
   public Sha224() {
      // The output is 224 bits (28 bytes), a truncated SHA-256 variant.
      super("SHA-224");
   }
}
