package RalteZo;

/**
 * SHAKE256 hash engine with a 512-bit output.
 */
public class Shake256 extends DigestEngine {
   public Shake256() {
      // The 512 in the name is the output length, which is 64 bytes.
      super("SHAKE256-512");
   }
}
