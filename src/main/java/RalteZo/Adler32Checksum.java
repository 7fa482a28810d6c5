/*
 * Keeps a running Adler-32 checksum: update folds each byte of a range into two sums modulo 65521,
 * getValue packs them as sum2·65536 + sum1, and toBytes writes that value big-endian into four
 * bytes.
 */
package RalteZo;

public class Adler32Checksum implements ChecksumAlgorithm {
	int modulus = 65521;
	
	int sum1 = 1;
	int sum2 = 0;
	
	@Override
	public void update(byte[] bytes, int offset, int length) {
		for(int i = offset; i < offset + length; i++)
		{
			// Masking turns signed Java bytes into 0..255, so byte -1 adds 255 rather than -1.
			int newbyte = bytes[i] & 0xFF;
			
			sum1 = (sum1 + newbyte) % modulus;
			sum2 = (sum2 + sum1) % modulus; 
		}	
	}

	@Override
	public long getValue() {
		return ((long) sum2 << 16) + sum1;
	}
	
	public byte[] toBytes() {
		long value = getValue();
		byte[] b = new byte[4];
		
		for (int i = 0; i < 4; i++)
			b[i] = (byte) ((value >> (8 * (3-i))) & 0xFF);		
		
		return b;    		
	}
}
