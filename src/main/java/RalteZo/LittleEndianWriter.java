package RalteZo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class LittleEndianWriter {
	
	/**
	 * A scratch buffer shared by all calls, so concurrent writes on one instance would overwrite
	 * each other's bytes.
	 */
	private byte[] buffer = new byte[255];
	
	protected LittleEndianWriter() {
		
	}

	/**
	 * Writes the byte array to the output stream
	 * @param data
	 * @param index
	 * @param length
	 * @exception IOException
	 */	
	public abstract void writeBytes(byte[] data, int index, int length) throws IOException;
	
	/**
	 * Takes the written byte array.
	 * @return byte[]
	 * @exception IOException
	 */	
	public abstract byte[] takeBytes() throws IOException;
	
	/**
	 * Writes a byte. The 8 right-most bits of data are output.
	 * @param data integer range
	 */	
	public void writeByte(int data) throws IOException {
		// Lowest byte first: writeInt(0x01020304) emits 04 03 02 01.
		buffer[0] = (byte)(0xFF & data);
		writeBytes(buffer, 0, 1);
	}
	
	/**
	 * Writes a short. The two lowest order bytes are written.
	 * @param data
	 */	
	public void writeShort(int data) throws IOException {
		buffer[0] = (byte)(0xFF & data);
		// Unsigned shift, so negative values write their two's-complement bytes, e.g. -1 gives FF
		// FF.
		buffer[1] = (byte)(0xFF & (data >>> 8));
		writeBytes(buffer, 0, 2);
	}
	
	/**
	 * Writes a three byte integer. The three lowest order bytes are written.
	 * @param data
	 */	
	public void writeInt24(int data) throws IOException {
		buffer[0] = (byte)(0xFF & data);
		buffer[1] = (byte)(0xFF & (data >>> 8));
		buffer[2] = (byte)(0xFF & (data >>> 16));
		writeBytes(buffer, 0, 3);
	}
	
	/**
	 * Writes a 32 bit integer. 
	 * @param data
	 */	
	public void writeInt(int data) throws IOException {
		buffer[0] = (byte)(0xFF & data);
		buffer[1] = (byte)(0xFF & (data >>> 8));
		buffer[2] = (byte)(0xFF & (data >>> 16));
		buffer[3] = (byte)(0xFF & (data >>> 24));
		writeBytes(buffer, 0, 4);
	}
	
	/**
	 * Writes a 64 bit long. 
	 * @param data
	 */	
	public void writeLong(long data) throws IOException {
		buffer[0] = (byte)(0xFF & data);
		buffer[1] = (byte)(0xFF & (data >>> 8));
		buffer[2] = (byte)(0xFF & (data >>> 16));
		buffer[3] = (byte)(0xFF & (data >>> 24));
		buffer[4] = (byte)(0xFF & (data >>> 32));
		buffer[5] = (byte)(0xFF & (data >>> 40));
		buffer[6] = (byte)(0xFF & (data >>> 48));
		buffer[7] = (byte)(0xFF & (data >>> 56));
		writeBytes(buffer, 0, 8);
	}
	
	/**
	 * Writes the entire byte array to the underlying stream.
	 * @param raw 
	 * @exception IOException
	 */	
	public void writeBytes(byte[] raw) throws IOException{
		// Throws NullPointerException on null, which includes a null string passed to writeString.
		writeBytes(raw, 0, raw.length);
	}
	
	/**
	 * Writes the string to the output stream based on the Character set encoding.
	 * @param data
	 */	
	public int writeString(String data, Charset encoding) throws IOException{
		byte[] stringBytes = stringToBytes(data, encoding);
		writeBytes(stringBytes);
		return stringBytes.length;
	}
	
	/**
	 * Writes the float to the stream.
	 * @param data
	 */	
	public void writeFloat(float data) throws IOException{
		// ByteBuffer defaults to big-endian, so the bytes are reversed to keep the little-endian
		// order.
		byte[] rawData = reverseBytes(floatToBytes(data));
		writeBytes(rawData);
	}
	
	/**
	 * Writes the double to the stream.
	 * @param data
	 */	
	public void writeDouble(double data) throws IOException{
		byte[] rawData = reverseBytes(doubleToBytes(data));
		writeBytes(rawData);
	}
	
	/**
	 * Convert a primitive float to a byte array.
	 * @param data
	 * @return byte array
	 */
	public static byte[] floatToBytes(float data) {
		return ByteBuffer.allocate(4).putFloat(data).array();
	}
	
	/**
	 * Convert a primitive double to a byte array.
	 * @param data
	 * @return byte array
	 */
	public static byte[] doubleToBytes(double data) {
		return ByteBuffer.allocate(8).putDouble(data).array();
	}
	
	/**
	 * Converts the string to a byte array based on the encoding.
	 * @param data
	 * @param encoding
	 * @return byte array
	 */	
	public static byte[] stringToBytes(String data, Charset encoding) throws IOException{
		// Returns null for null input, which writeString then passes on to writeBytes(byte[]).
		if(data == null){
			return null;
		}
		try{
			return data.getBytes(encoding.name());
		}catch(Exception ex){
			throw new IOException(null,ex);
		}
	}
	
	protected void throwWriteError(Exception ex) throws IOException{
		if(ex != null){
			throw new IOException(ex.getMessage());
		}else{
			throw new IOException("Cannot write bytes to the stream.");
		}
	}
	
	public static byte[] reverseBytes(byte[] reverse){
		// Returns a new array and leaves the input unchanged.
		byte[] returnBytes = new byte[reverse.length];
		int counter = returnBytes.length-1;
		for(byte currentByte:reverse){
			returnBytes[counter--] = currentByte;
		}
		return returnBytes;
	}
}
