package RalteZo;

/**
 * SHA-512/224 hash engine.
 */
public class Sha512_224 extends DigestEngine {
   public Sha512_224() {
      // This is SHA-512's computation with its own initial values, cut to 28 bytes.
      super("SHA-512/224");
   }
}
