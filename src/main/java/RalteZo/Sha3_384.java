package RalteZo;

/**
 * SHA3-384 hash engine (Keccak-384 with the Keccak flag).
 */
public class Sha3_384 extends Sha3Engine {
   public Sha3_384() {
      // The output is 384 bits (48 bytes) in either padding mode.
      super(384);
   }
}
