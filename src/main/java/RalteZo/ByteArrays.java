package RalteZo;

/**
 * Shared byte array constants.
 */
public class ByteArrays {
   /** The empty array. */
   public static final byte[] DEFAULT = new byte[0];
   /** The empty array, under the other name its callers use. */
   public static final byte[] EMPTY = DEFAULT;
}
