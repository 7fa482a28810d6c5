package RalteZo;

import java.util.Arrays;
import org.bouncycastle.crypto.engines.RijndaelEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Rijndael with a 16-, 24- or 32-byte block, run by Bouncy Castle.
 */
public class CipherCore {

   /** Writes the key's length and big-endian words into both tables; returns the rounds. */
   public static int expandKey(byte[] key, int blockSize, int[] encTab, int[] decTab) {
      for (int[] tab : new int[][] {encTab, decTab}) {
         Arrays.fill(tab, 0);
         // tab[0] is the key length in bytes. Key bytes follow as big-endian words from index 1,
         // so bytes 01 02 03 04 give tab[1] = 0x01020304.
         tab[0] = key.length;
         for (int i = 0; i < key.length; i++)
            tab[1 + i / 4] |= (key[i] & 0xFF) << (24 - 8 * (i % 4));
      }
      // This is Rijndael's round count, max(key, block words) + 6: 10 for 16 bytes, 14 for 32.
      return Math.max(key.length, blockSize) / 4 + 6;
   }

   /** Encrypts the block in place with the key of the table. */
   public static void cryptBlock(byte[] block, int[] tab, int rounds, int blockSize) {
      // The key is rebuilt from the table, and a new engine is made, on every call.
      byte[] key = new byte[tab[0]];
      for (int i = 0; i < key.length; i++)
         key[i] = (byte)(tab[1 + i / 4] >>> (24 - 8 * (i % 4)));
      RijndaelEngine engine = new RijndaelEngine(blockSize * 8);
      engine.init(true, new KeyParameter(key));
      engine.processBlock(block, 0, block, 0);
   }
}
