/*
 * Returns a new array of count bytes filled from one SecureRandom shared by all calls.
 */
package RalteZo;

import java.security.SecureRandom;

/**
 * Random bytes from a shared SecureRandom.
 */
public class RandomUtil {
   private static final SecureRandom RANDOM = new SecureRandom();

   public static byte[] nextBytes(int count) {
      byte[] bytes = new byte[count];
      RANDOM.nextBytes(bytes);
      return bytes;
   }
}
