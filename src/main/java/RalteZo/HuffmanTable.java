package RalteZo;

import java.util.PriorityQueue;

/**
 * A deflate Huffman code: length-limited canonical codes built from symbol frequencies
 * (RFC 1951 section 3.2.2), written to a bit stream.
 */
class HuffmanTable {

    /** The order in which the code-length code lengths are written (RFC 1951 section 3.2.7). */
    private static final int[] LENGTH_ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    int[] codeLengths;
    int[] frequencies;
    private int[] codes;
    private final int maxBits;
    private BitWriter stream;

    HuffmanTable(int numSymbols, int maxBits) {
        this.codeLengths = new int[numSymbols];
        this.frequencies = new int[numSymbols];
        this.maxBits = maxBits;
    }

    /**
     * Builds the code from the frequencies, then writes it as a code-length table: HCLEN and the
     * 3-bit lengths in RFC 1951's order. The stream is kept for writeSymbol.
     */
    void writeTable(BitWriter stream) {
        this.stream = stream;
        buildLengths();
        int count = LENGTH_ORDER.length;
        // Trailing zero lengths in RFC order are dropped, but at least 4 entries stay, because
        // HCLEN counts from 4.
        while (count > 4 && codeLengths[LENGTH_ORDER[count - 1]] == 0) {
            count--;
        }
        // HCLEN is count - 4, so 4 to 19 entries fit its 4 bits.
        stream.writeBits(count - 4, 4);
        for (int i = 0; i < count; i++) {
            // Each length takes 3 bits, so this fits only while maxBits is 7 or less.
            stream.writeBits(codeLengths[LENGTH_ORDER[i]], 3);
        }
    }

    /** Writes the code of a symbol, its first bit first, to the stream given to writeTable. */
    void writeSymbol(int symbol) {
        int code = codes[symbol];
        int reversed = 0;
        // This reverses the code's bits. For example, code 110 of length 3 becomes 011, so
        // writeBits puts the code's top bit first.
        for (int i = 0; i < codeLengths[symbol]; i++) {
            reversed = (reversed << 1) | ((code >> i) & 1);
        }
        stream.writeBits(reversed, codeLengths[symbol]);
    }

    /** Huffman lengths from the frequencies; frequencies are flattened until no length passes maxBits. */
    private void buildLengths() {
        int[] weights = frequencies.clone();
        // Halving with "| 1" keeps every used weight at least 1, so no symbol loses its code. Each
        // pass flattens the weights until the deepest leaf fits maxBits.
        while (!huffmanLengths(weights)) {
            for (int i = 0; i < weights.length; i++) {
                if (weights[i] > 0) {
                    weights[i] = (weights[i] >> 1) | 1;
                }
            }
        }
        // Canonical codes: shorter codes first, and symbol order within one length.
        int[] nextCode = new int[maxBits + 2];
        // This counts each length one slot up: nextCode[b] holds the count of length b - 1.
        // Lengths never pass maxBits, so the array is large enough.
        for (int length : codeLengths) {
            nextCode[length + 1]++;
        }
        // This clears the count of unused, length-0 symbols, so they take no code space.
        nextCode[1] = 0;
        for (int bits = 2; bits <= maxBits + 1; bits++) {
            // Worked example: lengths B=1, A=2, C=3, D=3 give starts 0, 2 and 6, so B=0, A=10,
            // C=110 and D=111.
            nextCode[bits] = (nextCode[bits - 1] + nextCode[bits]) << 1;
        }
        codes = new int[codeLengths.length];
        for (int i = 0; i < codeLengths.length; i++) {
            if (codeLengths[i] > 0) {
                codes[i] = nextCode[codeLengths[i]]++;
            }
        }
    }

    /** Sets codeLengths to the Huffman code of the weights; false when a length passes maxBits. */
    private boolean huffmanLengths(int[] weights) {
        int n = weights.length;
        // n leaves need at most n - 1 merged nodes.
        long[] weight = new long[2 * n];
        int[] parent = new int[2 * n];
        PriorityQueue<Integer> queue = new PriorityQueue<>(
            (a, b) -> weight[a] != weight[b] ? Long.compare(weight[a], weight[b]) : Integer.compare(a, b));
        for (int i = 0; i < n; i++) {
            codeLengths[i] = 0;
            if (weights[i] > 0) {
                weight[i] = weights[i];
                queue.add(i);
            }
        }
        // A single used symbol would get depth 0, and deflate needs one bit for it. With no used
        // symbol, every length stays 0.
        if (queue.size() == 1) {
            codeLengths[queue.poll()] = 1;
            return true;
        }
        int next = n;
        while (queue.size() > 1) {
            int a = queue.poll();
            int b = queue.poll();
            weight[next] = weight[a] + weight[b];
            parent[a] = next;
            parent[b] = next;
            queue.add(next++);
        }
        // The last node merged is the root.
        int root = next - 1;
        boolean fits = true;
        for (int i = 0; i < n; i++) {
            if (weights[i] > 0) {
                // A symbol's code length is its depth, counted by walking parents up to the root.
                for (int node = i; node != root; node = parent[node]) {
                    codeLengths[i]++;
                }
                fits &= codeLengths[i] <= maxBits;
            }
        }
        return fits;
    }
}
