package RalteZo;

/**
 * SHAKE128 hash engine with a 256-bit output.
 */
public class Shake128 extends DigestEngine {
   public Shake128() {
      // The 256 in the name is the output length, which is 32 bytes.
      super("SHAKE128-256");
   }
}
