package RalteZo;

/**
 * SHA3-224 hash engine (Keccak-224 with the Keccak flag).
 */
public class Sha3_224 extends Sha3Engine {
   public Sha3_224() {
      // The output is 224 bits (28 bytes) in either padding mode.
      super(224);
   }
}
