package RalteZo;

/**
 * Shared byte array constants.
 */
public class ByteArrays {
   /** The empty array. */
   public static final byte[] EMPTY = new byte[0];
}
