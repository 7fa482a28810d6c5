package RalteZo;

/**
 * Run-length encodes a table of code lengths using the repeat
 * symbols 16, 17 and 18.
 *
 */
class RunLengthEncoder extends HuffmanTable {

    byte symbols[];
    int extraValues[];
    int extraTypes[];
    int count = 0;

    /**
     * Construct run length table
     *
     * @param numSymbols number of symbols
     * @param bits max bits
     */
    public RunLengthEncoder(int numSymbols, int bits) {
        super(numSymbols, bits);
        count = 0;
    }

    /**
     * Counts at most max consecutive values equal to what, starting at offset.
     */
    private int countRun(int what, int offset, int max) {
        int n = 0;
        while (offset < codeLengths.length && n < max
            && codeLengths[offset++] == what) {
            n++;
        }
        return n;
    }

    /**
     * Compute symbols from run lengths
     */
    public void computeSymbols() {
        int i = 0;
        count = 0;

        symbols = new byte[codeLengths.length];
        extraValues = new int[codeLengths.length];
        extraTypes = new int[codeLengths.length];
        while (i < codeLengths.length) {
            if (codeLengths[i] == 0) {
                // A run of zeros is capped at 138, the most one symbol 18 can code (11 plus 7
                // extra bits).
                int runLength = countRun(0, i + 1, 138 - 1) + 1;
                // Trailing zeros are not written; an all-zero table still emits a single 0.
                if (i + runLength == codeLengths.length) {
                    if (count==0) {
                        symbols[count++] = 0;
                    }
                    return;
                }
                if (runLength >= 11) {
                    extraTypes[count] = 7;
                    extraValues[count] = runLength - 11;
                    symbols[count++] = 18;
                    i += runLength;
                } else if (runLength >= 3) {
                    extraTypes[count] = 3;
                    extraValues[count] = runLength - 3;
                    symbols[count++] = 17;
                    i += runLength;
                } else {
                    symbols[count++] = 0;
                    i++;
                }
            } else {
                // After the literal, up to 6 repeats can follow, which is what symbol 16 codes (3
                // plus 2 extra bits).
                int runLength = countRun(codeLengths[i], i + 1, 6) + 1;
                symbols[count++] = (byte) codeLengths[i];
                i++;
                // A run of 4 or more becomes the literal plus 16 for the other runLength-1 copies.
                if (runLength >= 4) {
                    extraValues[count] = runLength - 4;
                    extraTypes[count] = 2;
                    symbols[count++] = 16;
                    i += runLength - 1;
                }
            }
        }
    }

    /**
     * Write huffman table (table of run lengths) and symbols
     *
     * @param stream Output stream
     * @param htable huffman dictionary
     */
    public void writeTo(BitWriter stream, HuffmanTable htable) {
        htable.writeTable(stream);
        for (int i = 0; i < count; i++) {
            htable.writeSymbol(symbols[i]);
            // Only the repeat symbols 16 to 18 carry extra bits.
            if (symbols[i] > 15) {
                stream.writeBits(extraValues[i], extraTypes[i]);
            }
        }
    }

    /**
     * Update table with compression frequencies
     * @param table dictionary to update.
     */
    public void countFrequencies(HuffmanTable table) {
        for (int i = 0; i < count; i++) {
            // Counts only the first count symbols, so computeSymbols must have been run first.
            table.frequencies[symbols[i]]++;
        }
    }
}
