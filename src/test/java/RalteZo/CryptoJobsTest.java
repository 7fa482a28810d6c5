/*
 * Checks the hashing, checksum and cipher classes against known answers and against the JDK's own
 * java.security and javax.crypto providers. Each test sets up one class in the order it needs:
 * algorithm, or password and header, before key derivation; key and nonce before an engine is
 * built. It then runs data through the class and compares the bytes with a reference computation
 * or a round trip. A small AES-GCM subclass of AeadCipherBase lets the base class's tag length
 * checks, key generation and associated data handling run against javax.crypto.
 */
package RalteZo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CryptoJobsTest {
   private static final HexFormat HEX = HexFormat.of();

   /**
    * Hashes UTF-8 text in one updateDigest call; the final flag true completes the digest before
    * getResult, and the result comes back as lowercase hex.
    */
   private static String hash(String algorithm, String text) {
      HashDigest digest = new HashDigest();
      digest.setAlgorithm(algorithm);
      byte[] data = text.getBytes(UTF_8);
      digest.updateDigest(data, 0, data.length, true);
      return HEX.formatHex(digest.getResult());
   }

   @Test
   void hashDigestGivesPublishedVectors() {
      // Algorithm names come in mixed spellings and case, so lookup must accept each of these
      // forms. The expected results are 32 bytes for shake128, 64 for blake2b and 36 for md5sha1,
      // which is MD5's 16 plus SHA-1's 20.
      assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hash("SHA-256", "abc"));
      assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", hash("md4", ""));
      assertEquals("9c1185a5c5e9fc54612808977ee8f548b2258d31", hash("RIPEMD-160", ""));
      assertEquals("c5d2460186f7233c927e7db2dcc703c0e500b653ca82273b7bfad8045d85a470", hash("keccak256", ""));
      assertEquals("a7ffc6f8bf1ed76651c14756a061d662f580ff4de43b49fa82d80a4b80f8434a", hash("sha3-256", ""));
      assertEquals("7f9c2ba4e88f827d616045507605853ed73b8093f6efbc88eb1a6eacfa66ef26", hash("shake128", ""));
      assertEquals("786a02f742015903c6c6fd852552d272912f4740e15847618a86e217f71f5419"
            + "d25e1031afee585313896444934eb04b903a685b1448b755d56f701afe9be2ce", hash("blake2b", ""));
      assertEquals("69217a3079908094e11121d042354a7c1f55b6482ca1a51e1b250dfd1ed0eef9", hash("blake2s", ""));
      assertEquals("d41d8cd98f00b204e9800998ecf8427eda39a3ee5e6b4b0d3255bfef95601890afd80709", hash("md5sha1", ""));
   }

   @Test
   void hashDigestInPartsAndCopiedMidStream() throws Exception {
      byte[] data = "The quick brown fox jumps over the lazy dog".getBytes(UTF_8);
      HashDigest digest = new HashDigest();
      digest.setAlgorithm("sha512");
      // Feeds 10 bytes, then 10, then the remaining 23 of 43, with only the last call final. The
      // copy taken after 20 bytes must hold the same state yet advance on its own, so both end at
      // the JDK's SHA-512.
      digest.updateDigest(data, 0, 10, false);
      digest.updateDigest(data, 10, 10, false);
      Digest copy = digest.copy();
      digest.updateDigest(data, 20, data.length - 20, true);
      copy.updateDigest(data, 20, data.length - 20, true);
      byte[] expected = MessageDigest.getInstance("SHA-512").digest(data);
      assertArrayEquals(expected, digest.getResult());
      assertArrayEquals(expected, copy.getResult());

      digest.setAlgorithm("md4");
      // After switching to md4, copy is expected to throw CryptoException, and an unknown name
      // already fails in setAlgorithm.
      assertThrows(CryptoException.class, digest::copy);
      assertThrows(AlgorithmException.class, () -> digest.setAlgorithm("sha9"));
   }

   @Test
   void adler32OfWikipedia() {
      Adler32Checksum checksum = new Adler32Checksum();
      // Adler-32 keeps a = 1 plus the byte sum, and b = the sum of each running a. Over these 9
      // bytes a ends at 920 = 0x398 and b at 4582 = 0x11E6. The value is therefore b << 16 | a =
      // 0x11E60398, and toBytes gives it most significant byte first.
      checksum.update("Wikipedia".getBytes(UTF_8), 0, 9);
      assertEquals(0x11E60398L, checksum.getValue());
      assertArrayEquals(new byte[] {0x11, (byte)0xE6, 0x03, (byte)0x98}, checksum.toBytes());
   }

   private static byte[] runStream(boolean encrypt, byte[] header, byte[] input) {
      // Password and header must be set before deriveKey, and port 0 on each side is wired before
      // process. The same header must derive the same key in both directions.
      AesStreamCipher coder = new AesStreamCipher(encrypt);
      coder.setPassword("pw");
      coder.parseHeader(header);
      coder.deriveKey();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      coder.setInput(0, new TransformInput(new ByteArrayInputStream(input)));
      coder.setOutput(0, new TransformOutput(out));
      coder.process();
      assertEquals("bc8f2ff2cc7dfa83f3847ffb0a2e8daf37f72bcc891d5cd077573d628026ba21", HEX.formatHex(coder.getKey()));
      return out.toByteArray();
   }

   @Test
   void aesStreamCipherMatchesJdkCbcAndDecryptsBack() throws Exception {
      // Cost 2, a 16-byte salt group (second byte >= 0x80) and a 16-byte IV. The key is SHA-256 over
      // 4 rounds of salt, UTF-16LE password and 8-byte counter (worked out with MessageDigest).
      byte[] iv = HEX.parseHex("000102030405060708090a0b0c0d0e0f");
      byte[] header = new byte[34];
      header[0] = (byte)0xC2;
      header[1] = (byte)0xFF;
      System.arraycopy(iv, 0, header, 18, 16);
      // 40 bytes, which is not a multiple of the 16-byte block.
      byte[] plain = "forty bytes of plain text to encrypt...!".getBytes(UTF_8);

      byte[] sealed = runStream(true, header, plain);
      Cipher jdk = Cipher.getInstance("AES/CBC/NoPadding");
      jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HEX.parseHex(
            "bc8f2ff2cc7dfa83f3847ffb0a2e8daf37f72bcc891d5cd077573d628026ba21"), "AES"), new IvParameterSpec(iv));
      // The output equals JDK AES/CBC without padding over the text zero-filled to 48 bytes, so
      // the last partial block is padded with zeros. Decryption gives back all 48 bytes, zeros
      // included.
      assertArrayEquals(jdk.doFinal(Arrays.copyOf(plain, 48)), sealed);
      assertArrayEquals(Arrays.copyOf(plain, 48), runStream(false, header, sealed));

      AesStreamCipher unsalted = new AesStreamCipher(true);
      unsalted.setPassword("pw");
      // A one-byte header carries no salt group, and it must derive a key different from the
      // salted one.
      unsalted.parseHeader(new byte[] {2});
      unsalted.deriveKey();
      assertEquals("ed0f7943512dd573302e28c6b1e0fe34525a9a110cf9131f82f088e6a5ebf178", HEX.formatHex(unsalted.getKey()));
   }

   @Test
   void keyedBlockCipherRunsRijndaelInFeedbackMode() throws Exception {
      byte[] key = HEX.parseHex("000102030405060708090a0b0c0d0e0f");
      byte[] block = HEX.parseHex("00112233445566778899aabbccddeeff");
      // With the FIPS-197 plain text as IV, the first segment of zeros is the AES cipher text.
      byte[] out = new KeyedBlockCipher(key, block, 0, 16, 16, 1).doFinal(new byte[16], 0, 16);
      assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", HEX.formatHex(out));

      byte[] data = RandomUtil.nextBytes(70);
      Cipher jdk = Cipher.getInstance("AES/CFB/NoPadding");
      jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(block));
      // The last constructor argument picks the direction: 1 encrypts and 0 decrypts, as the
      // 32-byte round trip below shows.
      KeyedBlockCipher encryptor = new KeyedBlockCipher(key, block, 0, 16, 16, 1);
      byte[] sealed = new byte[70];
      // An update of 20 bytes followed by doFinal of 50 must match one JDK CFB pass over all 70.
      // So the feedback position carries across calls, and the closing 6 bytes (70 = 4×16 + 6)
      // need no padding.
      encryptor.update(data, 0, 20, sealed, 0);
      System.arraycopy(encryptor.doFinal(data, 20, 50), 0, sealed, 20, 50);
      assertArrayEquals(jdk.doFinal(data), sealed);

      byte[] wideKey = RandomUtil.nextBytes(32);
      byte[] wideIv = RandomUtil.nextBytes(32);
      // A 32-byte key and IV have no JDK counterpart here, so the test only checks that the output
      // differs from the input and decrypts back.
      byte[] wide = new KeyedBlockCipher(wideKey, wideIv, 0, 32, 32, 1).doFinal(data, 0, 70);
      assertFalse(Arrays.equals(data, wide));
      assertArrayEquals(data, new KeyedBlockCipher(wideKey, wideIv, 0, 32, 32, 0).doFinal(wide, 0, 70));
   }

   @Test
   void cipherSpecEncryptsAndDecryptsBack() {
      CipherSpec spec = new CipherSpec();
      spec.generateKey();
      spec.generateIv();
      // The generated key is 64 bytes and the IV 32 bytes. The 39-byte message seals to 64 bytes,
      // two 32-byte blocks, so the cipher pads to its block size.
      assertEquals(64, spec.key.length);
      assertEquals(32, spec.iv.length);
      byte[] data = "a message longer than one 256-bit block".getBytes(UTF_8);
      byte[] sealed = spec.createEncryptor(spec.key, spec.iv).doFinal(data, 0, data.length);
      assertEquals(64, sealed.length);
      assertArrayEquals(data, spec.createDecryptor(spec.key, spec.iv).doFinal(sealed, 0, sealed.length));
      // Zero bytes under a zero key do not end in valid padding.
      assertThrows(CryptoException.class, () -> spec.createDecryptor(new byte[64], new byte[32]).doFinal(new byte[32], 0, 32));
   }

   /** AES-GCM through javax.crypto, with tags of 96 to 128 bits. */
   static class GcmCipher extends AeadCipherBase {
      /**
       * keySize is in bits, so generated keys are 16 bytes long; tag lengths of 96 to 128 bits are
       * allowed in steps of 8.
       */
      GcmCipher() {
         keySize = 128;
         tagLengthRanges = new KeySizes[] {new KeySizes(96, 128, 8)};
      }

      @Override
      public CipherEngine buildEngine(byte[] key, byte[] iv, byte[] nonce, byte[] aad) {
         return engine(Cipher.ENCRYPT_MODE, key, nonce, aad);
      }

      @Override
      public CipherEngine buildEngineWithAad(byte[] key, byte[] iv, byte[] nonce, byte[] aad) {
         return engine(Cipher.DECRYPT_MODE, key, nonce, aad);
      }

      private CipherEngine engine(int mode, byte[] key, byte[] nonce, byte[] aad) {
         return new CipherEngine() {
            // Only doFinal works, so each engine seals or opens in one pass.
            public int update(byte[] in, int off, int len, byte[] out, int outOff) {
               throw new UnsupportedOperationException();
            }

            public byte[] doFinal(byte[] in, int off, int len) {
               // A new Cipher on every call picks up the tag length current at that moment. Any
               // JDK failure, a tag mismatch on decrypt included, comes back as CryptoException.
               try {
                  Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
                  gcm.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(getTagLength(), nonce));
                  gcm.updateAAD(aad);
                  return gcm.doFinal(in, off, len);
               } catch (GeneralSecurityException e) {
                  throw new CryptoException(e);
               }
            }
         };
      }
   }

   @Test
   void aeadCipherBaseChecksTagLengthsAndGeneratesKey() throws Exception {
      GcmCipher gcm = new GcmCipher();
      // 0 is accepted. 100 is off the 8-bit steps from 96, and 136 is above 128, and neither
      // rejection changes the stored 104.
      gcm.setTagLength(0);
      gcm.setTagLength(104);
      assertThrows(CryptoException.class, () -> gcm.setTagLength(100));
      assertThrows(CryptoException.class, () -> gcm.setTagLength(136));
      assertEquals(104, gcm.getTagLength());

      gcm.setNonce(RandomUtil.nextBytes(12));
      byte[] data = "sealed".getBytes(UTF_8);
      // With no key set, encryptor is expected to generate a 16-byte key. The output is the 6 text
      // bytes plus a 13-byte (104-bit) tag.
      byte[] sealed = gcm.encryptor().doFinal(data, 0, data.length);
      assertEquals(16, gcm.key.length);
      assertEquals(data.length + 13, sealed.length);
      assertArrayEquals(data, gcm.decryptor().doFinal(sealed, 0, sealed.length));

      // Associated data is authenticated in both directions, as javax.crypto does with updateAAD.
      gcm.aad = "hdr-v1".getBytes(UTF_8);
      byte[] nonce = HEX.parseHex("000102030405060708090a0b");
      gcm.setNonce(nonce);
      Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
      jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(gcm.key, "AES"), new GCMParameterSpec(104, nonce));
      jdk.updateAAD("hdr-v1".getBytes(UTF_8));
      byte[] expected = jdk.doFinal(data);
      sealed = gcm.encryptor().doFinal(data, 0, data.length);
      assertArrayEquals(expected, sealed);
      // createEncryptor with a null IV gives the same bytes, since only the nonce reaches the GCM
      // engine.
      assertArrayEquals(expected, gcm.createEncryptor(gcm.key, null).doFinal(data, 0, data.length));
      assertArrayEquals(data, gcm.decryptor().doFinal(sealed, 0, sealed.length));
   }

   @Test
   void tripleDesEncryptorGivesBase64ThatJdkDecrypts() throws Exception {
      List<String> events = new ArrayList<>();
      TripleDesEncryptor encryptor = new TripleDesEncryptor(new EncryptionListener() {
         public void onStatus(int code, String description) {
            events.add(code + " " + description);
         }

         public void onMessage(String type, String subtype, String source, String data) {
         }

         public void onBinaryMessage(String type, String subtype, String source, byte[] data) {
         }
      });
      // 16 bytes: an 8-byte IV, then one 8-byte block holding the 5 text bytes and PKCS5 padding.
      byte[] sealed = Base64.getDecoder().decode(encryptor.encrypt("hello"));
      assertEquals(16, sealed.length);

      // The expected 3DES key is the first 24 bytes of a SHA-256 digest over no input. The JDK
      // decrypts the last 8 bytes using the first 8 as the IV.
      byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(new byte[0]), 24);
      Cipher jdk = Cipher.getInstance("DESede/CBC/PKCS5Padding");
      jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(sealed, 0, 8));
      assertEquals("hello", new String(jdk.doFinal(sealed, 8, 8), UTF_8));
      // The listener must receive exactly these two status events, in this order.
      assertEquals(List.of("1 Key derived with SHA256.", "2 Encrypted 5 bytes with 3DES into 16 bytes."), events);
   }
}
