package RalteZo;

/**
 * RIPEMD-160 hash engine.
 */
public class RipeMd160 extends DigestEngine {
   /**
    * Adds no behaviour of its own; all of its work is inherited from DigestEngine.
    */
   public RipeMd160() {
      super("RIPEMD160");
   }
}
