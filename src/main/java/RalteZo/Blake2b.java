package RalteZo;

/**
 * BLAKE2b hash engine with a 512-bit output.
 */
public class Blake2b extends DigestEngine {
   public Blake2b() {
      // DigestEngine is given this name; 512 is the digest size in bits.
      super("BLAKE2B-512");
   }
}
