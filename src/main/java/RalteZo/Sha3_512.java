package RalteZo;

/**
 * SHA3-512 hash engine (Keccak-512 with the Keccak flag).
 */
public class Sha3_512 extends Sha3Engine {
   public Sha3_512() {
      // The output is 512 bits (64 bytes) in either padding mode.
      super(512);
   }
}
