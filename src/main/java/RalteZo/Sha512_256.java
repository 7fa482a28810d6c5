package RalteZo;

/**
 * SHA-512/256 hash engine.
 */
public class Sha512_256 extends DigestEngine {
   public Sha512_256() {
      // This is SHA-512's computation with its own initial values, cut to 32 bytes.
      super("SHA-512/256");
   }
}
