package RalteZo;

/**
 * SHA-512 hash engine.
 */
public class Sha512 extends DigestEngine {
   public Sha512() {
      // The output is 512 bits (64 bytes), computed over 128-byte message blocks.
      super("SHA-512");
   }
}
