/*
 * Checks the deflate encoder and its table builders by running their output through
 * java.util.zip.Inflater in raw mode. The encoder tests push data through a CompressionEncoder
 * wired to a TransformOutput sink, call finish, and inflate whatever reached the sink. The table
 * tests fill code lengths or frequencies directly, call the building method, and read back the
 * public arrays it fills. The last test hand-writes a dynamic block header around
 * RunLengthEncoder.writeTo, so the inflater itself checks the coded tables.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;

class CompressionJobsTest {

    /**
     * Inflater(true) reads raw deflate with no zlib header or checksum. The 16 spare bytes let up
     * to 16 bytes of extra output show up as a length mismatch in the caller's comparison.
     * Requiring finished() makes a stream without a final block fail here.
     */
    private static byte[] inflate(byte[] deflated, int expectedLength) throws Exception {
        Inflater inflater = new Inflater(true);
        inflater.setInput(deflated);
        byte[] result = new byte[expectedLength + 16];
        int length = inflater.inflate(result);
        assertEquals(true, inflater.finished());
        return Arrays.copyOf(result, length);
    }

    @Test
    void encoderOutputInflatesBackToTheInput() throws Exception {
        byte[] data = new byte[40000];
        for (int i = 0; i < data.length; i++) {
            // Each 3000-byte stretch is 2000 bytes of repeating "abc", which gives matches, then
            // 1000 bytes from i*31 % 251, which gives mostly literals; for example, i=2000 gives
            // 62000 % 251 = 3.
            data[i] = (byte) (i % 3000 < 2000 ? "abc".charAt(i % 3) : i * 31 % 251);
        }
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        CompressionEncoder encoder = new CompressionEncoder(16);
        encoder.setSink(new TransformOutput(sink));
        // The data goes in as five 7000-byte pieces and a last piece of 5000, so matching and
        // block state must carry across write calls.
        for (int off = 0; off < data.length; off += 7000) {
            encoder.write(data, off, Math.min(7000, data.length - off));
        }
        encoder.finish();
        assertArrayEquals(data, inflate(sink.toByteArray(), data.length));
        // outputCount must equal the bytes the sink received, and a zero-length process call after
        // finish must add nothing to it.
        assertEquals(sink.size(), encoder.outputCount);
        assertEquals(0, encoder.process(data, 10, 0));
        assertEquals(sink.size(), encoder.outputCount);

        // Finish before any data still ends a valid, empty stream.
        ByteArrayOutputStream empty = new ByteArrayOutputStream();
        CompressionEncoder unused = new CompressionEncoder(16);
        unused.setSink(new TransformOutput(empty));
        unused.finish();
        assertEquals(0, inflate(empty.toByteArray(), 0).length);
    }

    @Test
    void encoderReportsASinkThatFails() throws Exception {
        CompressionEncoder encoder = new CompressionEncoder(16);
        encoder.setSink(new TransformOutput(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        }));
        // These eleven bytes are taken without error, so the failing sink is only reached once
        // finish pushes the output.
        encoder.write("hello hello".getBytes(), 0, 11);
        ComponentException e = assertThrows(ComponentException.class, encoder::finish);
        // The sink failure is expected as code 104, with outputCount left at 0 because the sink
        // accepted no bytes.
        assertEquals(104, e.getCode());
        assertEquals(0, encoder.outputCount);
    }

    @Test
    void codeLengthsRunLengthCodedAsRfc1951() {
        RunLengthEncoder table = new RunLengthEncoder(20, 15);
        // Five 3s, twelve 0s at indexes 5 to 16, a 2 at 17 and two trailing 0s. The expected
        // coding is: literal 3; symbol 16 repeating it 4 more times, extra 4-3=1 in 2 bits; symbol
        // 18 for 12 zeros, extra 12-11=1 in 7 bits; literal 2. The trailing zeros yield no symbol.
        table.codeLengths = new int[] {3, 3, 3, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0};
        table.computeSymbols();
        // A second computeSymbols call must rebuild rather than append, so count stays at 4.
        table.computeSymbols();
        assertEquals(4, table.count);
        assertArrayEquals(new byte[] {3, 16, 18, 2}, Arrays.copyOf(table.symbols, 4));
        assertArrayEquals(new int[] {0, 1, 1, 0}, Arrays.copyOf(table.extraValues, 4));
        assertArrayEquals(new int[] {0, 2, 7, 0}, Arrays.copyOf(table.extraTypes, 4));
    }

    @Test
    void huffmanLengthsStayWithinMaxBitsAndFormACompleteCode() {
        HuffmanTable table = new HuffmanTable(19, 7);
        // b = a + (a = b) adds the old a to b before a takes b's value, giving frequencies 1, 1,
        // 2, 3, 5 and so on. Such skewed counts would give an unlimited tree of depth 18, so the
        // 7-bit cap must reshape it.
        for (int i = 0, a = 1, b = 1; i < 19; i++, b = a + (a = b)) {
            table.frequencies[i] = a;
        }
        // writeTable fills codeLengths as a side effect; the written bits are discarded.
        table.writeTable(new BitWriter());
        double kraft = 0;
        for (int length : table.codeLengths) {
            assertEquals(true, length >= 1 && length <= 7);
            kraft += Math.pow(2, -length);
        }
        // A Kraft sum of exactly 1 means the lengths leave no code space unused.
        assertEquals(1.0, kraft, 1e-9);
    }

    @Test
    void dynamicBlockWithCodedTablesInflates() throws Exception {
        // Literal/length lengths 'a':2, 'b':2, end-of-block:1, then one distance length of 1.
        RunLengthEncoder lengths = new RunLengthEncoder(258, 15);
        // Index 97 is 'a', 98 is 'b', 256 is end-of-block and 257 is the single distance code.
        lengths.codeLengths['a'] = 2;
        lengths.codeLengths['b'] = 2;
        lengths.codeLengths[256] = 1;
        lengths.codeLengths[257] = 1;
        lengths.computeSymbols();
        HuffmanTable clTable = new HuffmanTable(19, 7);
        lengths.countFrequencies(clTable);
        // The 97 zeros before 'a' fit one symbol 18 (runs of 11 to 138). The 157 zeros from 99 to
        // 255 need two (138 plus 19). That makes three in all.
        assertEquals(3, clTable.frequencies[18]);

        BitWriter bits = new BitWriter();
        // Block header: final flag 1, type 2 for dynamic, HLIT 0 for 257 literal/length codes and
        // HDIST 0 for one distance code. writeTo then adds the coded tables.
        bits.writeBits(1, 1);
        bits.writeBits(2, 2);
        bits.writeBits(257 - 257, 5);
        bits.writeBits(1 - 1, 5);
        lengths.writeTo(bits, clTable);
        // Canonical codes: end-of-block 0, 'a' 10, 'b' 11, written first bit first.
        bits.writeBits(1, 2);
        bits.writeBits(3, 2);
        bits.writeBits(1, 2);
        bits.writeBits(0, 1);
        assertEquals("aba", new String(inflate(bits.toByteArray(), 3), "US-ASCII"));
    }
}
