package RalteZo;

/**
 * BLAKE2s hash engine with a 256-bit output.
 */
public class Blake2s extends DigestEngine {
   public Blake2s() {
      // DigestEngine is given this name; 256 is the digest size in bits.
      super("BLAKE2S-256");
   }
}
