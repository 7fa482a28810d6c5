/*
 * Plain holder pairing two byte arrays in public, mutable fields.
 */
package RalteZo;

class ByteArrayPair {
		public byte[] first;
		public byte[] second;
	}
