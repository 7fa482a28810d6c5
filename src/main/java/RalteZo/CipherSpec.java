/*
 * Configures a symmetric algorithm with a single legal block size of 256 bits and a single legal
 * key size of 512 bits, and passes a nonce and tag length into every encryptor or decryptor it
 * creates. The nonce and tag length are read at the moment createEncryptor or createDecryptor
 * runs, so setNonce and setTagBits must be called before them.
 */
package RalteZo;

public class CipherSpec extends SymmetricAlgorithm {

    private long nonce = 0L;
    private int tagBits = 0;

    public CipherSpec() {
        legalBlockSizes = (new KeySizes[] {
                new KeySizes(256, 256, 0)
        });
        legalKeySizes = (new KeySizes[] {
                new KeySizes(512, 512, 0)
        });
        keySize = 512;
        feedbackSize = 512;
        blockSize = 256;
        mode = 1;
    }

    public void setNonce(long nonce)
    {
        this.nonce = nonce;
    }

    public void setTagBits(int tagBits)
    {
        this.tagBits = tagBits;
    }

    @Override
    public void setKey(byte keyBytes[])
    {
        // Cloned, so later changes to the caller's array do not alter the stored key.
        key = keyBytes.clone();
    }

    @Override
    public void generateIv()
            throws CryptoException
    {
        // A blockSize of 256 gives 32 random bytes.
        setIv(RandomUtil.nextBytes(blockSize / 8));
    }

    @Override
    public void generateKey()
            throws CryptoException
    {
        setKey(RandomUtil.nextBytes(keySize / 8));
    }

    @Override
    public CipherEngine createEncryptor(byte keyBytes[], byte ivBytes[])
            throws CryptoException
    {
        return new CipherEncryptor(keyBytes, ivBytes, padding, mode, nonce, tagBits);
    }

    @Override
    public CipherEngine createDecryptor(byte keyBytes[], byte ivBytes[])
            throws CryptoException
    {
        return new CipherDecryptor(keyBytes, ivBytes, padding, mode, nonce, tagBits);
    }

}
