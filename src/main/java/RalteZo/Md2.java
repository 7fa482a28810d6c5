package RalteZo;

/**
 * MD2 hash engine.
 */
public class Md2 extends DigestEngine {
   public Md2() {
      // MD2 gives a 16-byte digest.
      super("MD2");
   }
}
