package RalteZo;

/**
 * SHA3-256 hash engine (Keccak-256 with the Keccak flag).
 */
public class Sha3_256 extends Sha3Engine {
   public Sha3_256() {
      // The output is 256 bits (32 bytes) in either padding mode.
      super(256);
   }
}
