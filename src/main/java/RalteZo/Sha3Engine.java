package RalteZo;

/**
 * Base of the SHA-3 engines; the Keccak flag selects the original Keccak padding.
 */
public abstract class Sha3Engine extends DigestEngine {
   private final int bits;

   protected Sha3Engine(int bits) {
      super("SHA3-" + bits);
      this.bits = bits;
   }

   public void setKeccak(boolean keccak) {
      // bits is kept so the name can be rebuilt: 256 gives KECCAK-256 or SHA3-256.
      engines[0] = engine((keccak ? "KECCAK-" : "SHA3-") + bits);
   }
}
