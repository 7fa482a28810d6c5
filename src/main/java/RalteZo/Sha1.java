package RalteZo;

/**
 * SHA-1 hash engine.
 */
public class Sha1 extends DigestEngine {
   public Sha1() {
      // The output is 160 bits (20 bytes), per the SHA-1 standard.
      super("SHA-1");
   }
}
