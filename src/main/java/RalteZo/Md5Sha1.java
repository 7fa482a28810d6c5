package RalteZo;

/**
 * MD5 and SHA-1 hash engine: the two digests, concatenated.
 */
public class Md5Sha1 extends DigestEngine {
   public Md5Sha1() {
      // The order here is the order of output: 16 bytes of MD5, then 20 of SHA-1, 36 bytes in all.
      super("MD5", "SHA-1");
   }
}
