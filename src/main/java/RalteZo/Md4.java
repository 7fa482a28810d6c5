package RalteZo;

/**
 * MD4 hash engine.
 */
public class Md4 extends DigestEngine {
   public Md4() {
      // MD4 gives a 16-byte digest.
      super("MD4");
   }
}
