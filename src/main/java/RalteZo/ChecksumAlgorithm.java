package RalteZo;

/**
 * A running checksum over the bytes it is given.
 */
public interface ChecksumAlgorithm {
   void update(byte[] bytes, int offset, int length);

   /**
    * The checksum of all bytes given through update so far.
    */
   long getValue();
}
