/*
 * Wraps raw key bytes as a SecretKeySpec tagged for AES.
 */
package RalteZo;

import javax.crypto.spec.SecretKeySpec;

/** An AES key. */
class EncryptionKey extends SecretKeySpec {

    public EncryptionKey(byte[] key) {
        super(key, "AES");
    }
}
