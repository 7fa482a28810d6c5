/*
 * Encrypts or decrypts a stream with an AES engine from CryptoFactory. Full 16-byte blocks from
 * input 0 go through update, and a short last block goes through doFinal, into output 0.
 * parseHeader sets the cost factor, salt and IV that deriveKey and process read, so it has to run
 * first. deriveKey then hashes the salt, the password and a counter into the key, unless setKey
 * supplies one.
 */
package RalteZo;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

class AesStreamCipher extends StreamTransform
{
	private boolean encrypt;
	private int blockSize=16; // 128 bit block
	private byte[] key;
	private int costFactor=19;
	private byte[] iv=new byte[16];
	private int ivLength=8;
	private int saltLength=0;
	private byte[] salt=new byte[16];
	
	public AesStreamCipher(boolean encrypt)
	{
		super(116459265L);
		this.encrypt=encrypt;
		try{
			generateIv();
		}catch(CryptoException ex)
		{
			throw new CoreException(ex);
		}
	}

	/**
	 * Encrypts or decrypts the input into the output, one block at a time.
	 */
	@Override
	public void process() throws CoreException
	{
		TransformInput in=getInput(0);
		TransformOutput out=getOutput(0);
		
		try{
			SymmetricAlgorithm aesCBCNoPadding = CryptoFactory.getCipher("AES256");
			 //Setup the algorithm features
			CryptoFactory.setCipherMode(aesCBCNoPadding,1);
			//Set additional features
			CryptoFactory.setIv(aesCBCNoPadding,iv);
			CryptoFactory.setKey(aesCBCNoPadding,key);
			CryptoFactory.setCipherOption(aesCBCNoPadding,3);
			//Finally grab the initialized encrypting or decrypting engine
			CipherEngine enc=null;
			if(encrypt)
				enc=aesCBCNoPadding.encryptor();
			else
				enc=aesCBCNoPadding.decryptor();
			
			byte[] buf=new byte[blockSize];
			byte[] out2=new byte[blockSize];
			int len = in.read(buf, 0, blockSize);
			// The first read shorter than a block ends the loop, and any bytes it holds are
			// finished by doFinal.
			while (len == blockSize) 
			{
				int outLen=0;
				try{
					outLen = enc.update(buf, 0, len, out2, 0);
				}catch(Exception ex)
				{
					throw new CoreException(ex);
				}
				out.write(out2, 0, outLen);
				len = in.read(buf, 0, blockSize);
			}
			if (len > 0) 
			{
				byte[] footer=null;
				try{
					footer=enc.doFinal(buf, 0, len);
				}catch(Exception ex)
				{
					throw new CoreException(ex);
				}
				out.write(footer,0,footer.length);
			}
		}catch(CryptoException ex)
		{
			throw new CoreException(ex);
		}
	}
	
	@Override
	public boolean isStreaming()
	{
		return true;
	}
	
	@Override
	public void parseHeader(byte[] hdr)
	{
		int i=0;
		this.saltLength=0;
		costFactor=0;

		for (i = 0; i < salt.length; i++)
			salt[i] = 0;

		for (i = 0; i < iv.length; i++)
			iv[i] = 0;
		i = 0;
		// The low 6 bits are the cost factor, so 0xD3 gives 19; when both top bits are clear, no
		// salt or IV follows and both stay zeroed.
		int x = hdr[i];
		costFactor = x & 0x3F;
		if ((x & 0xC0) == 0x00)
			return;
		// Bits 7 and 6 each add one to the salt and IV lengths, and the second byte's nibbles add
		// more: 0xD3 then 0x37 gives 4 salt bytes and then 8 IV bytes, starting at offset 2.
		saltLength = (x >> 7) & 1;
		this.ivLength = (x >> 6) & 1;
		i++;
		x = hdr[i];
		saltLength += ((x & 0xFF) >> 4);
		this.ivLength += (x & 0x0F);
		i++;
		for (int j = 0; j < saltLength; j++, i++)
		{
			salt[j] = hdr[i];
		}	
		for (int j = 0; j < ivLength; j++, i++)
		{
			iv[j] = hdr[i];
		}
	}

	private void generateIv() throws CryptoException
	{
		// Only the first ivLength bytes (8 by default) are random; the rest of the 16-byte IV
		// stays zero.
		byte[] random=new byte[ivLength];
		new SecureRandom().nextBytes(random);
		for (int j = 0; j < ivLength; j++)
		{
			iv[j] = random[j];
		}
	}
	
	public void setKey(byte[] key)
	{
		this.key = key;
	}

	public byte[] getKey()
	{
		return key;
	}
	
	public void deriveKey() throws CryptoException
	{
		Digest hash=CryptoFactory.getDigest("sha256");
		byte[] passwordBytes=null;
		try{
			passwordBytes=password.getBytes("UTF-16LE");
		}catch(UnsupportedEncodingException ex)
		{
			throw new CoreException(ex);
		}
		byte[] scratch=null;
		
		if (passwordBytes.length > 8)
			scratch = new byte[passwordBytes.length];
		else
			scratch = new byte[8];
		
		// A cost factor of 19 runs 2^19 = 524288 rounds, all fed into one digest that is finished
		// only after the loop.
		long totalHashes = 1L << costFactor;
		long i = 0;
		byte[] nonce = { 0, 0, 0, 0, 0, 0, 0, 0 };
		for (i = 0; i < totalHashes; i++)
		{
			// Each round hashes the header's salt, the password and the counter.
			hash.transform(salt, 0, saltLength, null, 0);
			hash.transform(passwordBytes, 0, passwordBytes.length, scratch, 0);
			hash.transform(nonce, 0, 8, scratch, 0);
			// The counter is little-endian: byte 0 increments and carries into the next byte only
			// when it wraps to zero, so FF 00 becomes 00 01.
			for (int j = 0; j < 8; j++)
			{
				nonce[j]++;
				if ((nonce[j] & 0xFF) != 0)
					break;
			}
		}
		hash.finish(ByteArrays.EMPTY, 0, 0);
		this.key = CryptoFactory.getDigestValue(hash);
	}
}
