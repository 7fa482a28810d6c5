package RalteZo;

/**
 * Receives the bytes an encoder stream produces.
 */
interface ByteOutput {

    /**
     * Receives len bytes of b starting at off.
     */
    void writeOutput(byte[] b, int off, int len);
}
