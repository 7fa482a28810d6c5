package RalteZo;

/**
 * MD5 hash engine.
 */
public class Md5 extends DigestEngine {
   public Md5() {
      // MD5 gives a 16-byte digest.
      super("MD5");
   }
}
