package RalteZo;

/**
 * SHA-256 hash engine.
 */
public class Sha256 extends DigestEngine {
   public Sha256() {
      // The output is 256 bits (32 bytes), computed over 64-byte message blocks.
      super("SHA-256");
   }
}
