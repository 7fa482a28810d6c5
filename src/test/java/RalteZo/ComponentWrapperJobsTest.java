/*
 * Drives each adapter and wrapper class through its public calls, checking return values and the
 * listener callbacks they fire. Every listener is a dynamic proxy from recorder, which appends one
 * string per callback to events, so expected callbacks read as the method name followed by its
 * argument array. Many classes take settings as "Name=value" strings: setting one returns an empty
 * string, and passing only the name reads the value back. File tests work in a JUnit temporary
 * directory.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComponentWrapperJobsTest {

    /**
     * JUnit makes a new test instance for each test method by default, so every test starts with
     * an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /** A listener that writes each event as name[args] to the events list. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            (proxy, method, args) -> events.add(method.getName() + Arrays.deepToString(args == null ? new Object[0] : args))));
    }

    @Test
    void parserAdapterSubmitsCommandsAndKeepsSettings() {
        ParserAdapter adapter = new ParserAdapter(recorder(ParserListener.class));
        adapter.execute("LIST a b");
        adapter.executeWithArgs(2, "GET", "x", "ignored");
        // The onData bytes are the ASCII codes of the 8 characters of "LIST a b", and progress
        // reports 8 of 8 as 100 percent.
        assertEquals(List.of("onMessage[0, LIST, a b]", "onData[0, 0, 8, [76, 73, 83, 84, 32, 97, 32, 98]]",
            "onProgress[0, 8, 8, 100]", "onComplete[0]"), events.subList(0, 4));
        // With a count of 2, only "GET" and "x" reach the message, and the third argument is
        // dropped.
        assertEquals("onMessage[0, GET, x]", events.get(4));
        assertEquals("", adapter.translate("Timeout=30"));
        // The setting was stored as "Timeout" and read back as "timeout", so names match
        // regardless of case.
        assertEquals("30", adapter.translate("timeout"));
    }

    @Test
    void parserEventBridgeEncodesInUtf8() {
        ParserEventBridge bridge = new ParserEventBridge(recorder(CodecListener.class));
        assertEquals("\u00c3\u00a9", bridge.convertString("\u00e9"));
        // é is U+00E9, whose UTF-8 bytes C3 A9 are -61 and -87 as signed Java bytes. Each byte
        // comes back as one char.
        assertEquals(List.of("onData[[-61, -87]]"), events);
    }

    @Test
    void parserWrapperParsesText() {
        ParserWrapper wrapper = new ParserWrapper(recorder(MessageHandler.class));
        assertEquals("a, b", wrapper.parseText("a, b"));
        assertEquals(List.of("onMessageWithDetail[0, a, b, a, b]"), events);
    }

    @Test
    void readerWrapperReadsFedRecordsIntoFields() {
        ReaderWrapper reader = new ReaderWrapper(recorder(ParseCallback.class));
        reader.addEntry(0, "id", "int", "4");
        reader.addEntry(1, "name", "string", "10");
        byte[] data = "1,x\n2, y \n3,z".getBytes(StandardCharsets.UTF_8);
        // The first 6 bytes, "1,x\n2,", hold one complete row. The second advance fails because
        // row 2 has no terminator yet.
        reader.feed("src", data, 0, 6);
        reader.advance();
        assertEquals("x", reader.readValue("name"));
        assertThrows(ReaderException.class, reader::advance);
        reader.feed("src", data, 6, data.length - 6);
        // Trim applies to rows read after it is set, turning " y " into "y".
        reader.setTrim(true);
        reader.advance();
        assertEquals("2", reader.readValue("id"));
        assertEquals("y", reader.readValue("name"));
        // finish marks the input as ended, so the last row "3,z" counts without a trailing
        // newline.
        reader.finish();
        reader.advance();
        assertEquals("z", reader.readValue("name"));
        assertEquals(3, reader.getRowCount());
        assertEquals(1, reader.getFieldIndex("name"));
        assertEquals(10, reader.getFieldSize("name"));
        assertTrue(events.contains("onMessage[name, 1, x]"));
        assertTrue(events.contains("onNotify[src]"));
        ReaderException e = assertThrows(ReaderException.class, () -> reader.readValue("nope"));
        assertEquals(302, e.getCode());
        reader.setTerminator(";");
        // reset clears the rows and the buffered input, so the row count restarts at 1 and ';' now
        // separates the fields.
        reader.reset();
        reader.feed("t", "4;w\n".getBytes(StandardCharsets.UTF_8), 0, 4);
        reader.advance();
        assertEquals("w", reader.readValue("name"));
        assertEquals(1, reader.getRowCount());
    }

    @Test
    void searchEngineAdapterProcessesRecords() {
        SearchEngineAdapter adapter = new SearchEngineAdapter(recorder(TextProcessorListener.class));
        // "B" is folded to "b". The later b=2 is dropped because a repeated name keeps its first
        // value while Overwrite is off.
        assertEquals("a=1 b=x y\nc=3", adapter.formatString("Process=a=1 B=\"x y\" b=2\nc=3"));
        assertEquals(List.of("onField[0, a, 1]", "onField[0, b, x y]", "onField[1, c, 3]", "onComplete[]"), events);
        assertEquals("", adapter.formatString("Overwrite=true"));
        assertEquals("true", adapter.formatString("Overwrite"));
        // With Overwrite now on, the later b=2 replaces the earlier "x y".
        assertEquals("a=1 b=2", adapter.formatString("Process=a=1 b=\"x y\" b=2"));
    }

    @Test
    void progressListenerAdapterEncryptsAndDecryptsAFile(@TempDir Path dir) throws Exception {
        Path plain = dir.resolve("plain.txt");
        Path secret = dir.resolve("secret.hex");
        Path back = dir.resolve("back.txt");
        byte[] text = "attack at dawn ".repeat(400).getBytes(StandardCharsets.UTF_8);
        Files.write(plain, text);
        ProgressListenerAdapter adapter = new ProgressListenerAdapter(recorder(DataProcessorListener.class));
        adapter.transform("KeyPassword=secret");
        adapter.transform("Salt=0102030405060708");
        adapter.transform("UseHex=true");
        adapter.transform("InputFile=" + plain);
        adapter.transform("OutputFile=" + secret);
        assertEquals("secret", adapter.transform("KeyPassword"));
        adapter.transform("Encrypt");
        String hex = Files.readString(secret);
        assertTrue(hex.matches("[0-9a-f]+") && !hex.startsWith(HexFormat.of().formatHex(text, 0, 16)));
        // The input is 15 characters times 400, or 6000 bytes. After the first 4096 bytes,
        // progress is 4096/6000 = 68.27, reported as 68.
        assertTrue(events.contains("onProgress[4096, 68]") && events.contains("onProgress[6000, 100]"));
        // The second Encrypt targets the file written by the first, and it fails while Overwrite
        // is off.
        ComponentRuntimeException exists = assertThrows(ComponentRuntimeException.class, () -> adapter.transform("Encrypt"));
        assertTrue(exists.getMessage().contains("already exists"));
        adapter.transform("InputFile=" + secret);
        adapter.transform("OutputFile=" + back);
        adapter.transform("Decrypt");
        assertArrayEquals(text, Files.readAllBytes(back));
        adapter.transform("OutputFile=" + dir.resolve("wrong.txt"));
        adapter.transform("KeyPassword=other");
        adapter.transform("Overwrite=true");
        // A different password must make decryption fail with an exception rather than write wrong
        // output.
        assertThrows(ComponentRuntimeException.class, () -> adapter.transform("Decrypt"));
    }

    @Test
    void resultSetAdapterExecutesAndFetches() {
        ResultSetAdapter adapter = new ResultSetAdapter(recorder(StatementListener.class));
        assertFalse(adapter.executeUpdate("CREATE TABLE t(a INT, b VARCHAR(10))"));
        assertTrue(adapter.executeUpdate("INSERT INTO t VALUES (1, 'x'), (2, 'y')"));
        assertTrue(adapter.execute("SELECT a, b FROM t ORDER BY a"));
        assertEquals(2, adapter.getColumnCount());
        // The column was declared in lowercase but is reported as "B", as the SQL engine returns
        // it.
        assertEquals("B", adapter.getColumnName(1));
        assertEquals(java.sql.Types.INTEGER, adapter.getColumnType(0));
        assertEquals(1, adapter.fetch(1));
        assertEquals("x", adapter.getValue(1));
        // Asking for 5 rows returns 1, because only one row is left. The row index is zero-based,
        // so the second row is index 1.
        assertEquals(1, adapter.fetch(5));
        assertEquals("y", adapter.getValue(1));
        assertEquals(1, adapter.getRowIndex());
        assertEquals(2, adapter.getRowCount());
        assertTrue(events.contains("onStart[SELECT a, b FROM t ORDER BY a]") && events.contains("onEnd[]"));
        ComponentRuntimeException e = assertThrows(ComponentRuntimeException.class, () -> adapter.execute("SELECT nope FROM t"));
        assertEquals(42122, e.getCode());
        assertTrue(events.get(events.size() - 1).startsWith("onError[42122, "));
        adapter.setQuery("SELECT COUNT(*) ");
        char[] rest = "FROM t".toCharArray();
        adapter.write(rest, 0, rest.length);
        // setQuery and write build the statement in pieces. execute with an empty string then runs
        // "SELECT COUNT(*) FROM t".
        assertTrue(adapter.execute(""));
        adapter.fetch(1);
        assertEquals("2", adapter.getValue(0));
        assertEquals("", adapter.config("Timeout=5"));
        assertEquals("5", adapter.config("Timeout"));
        adapter.dispose();
    }

    @Test
    void statementWrapperLoadsADelimitedTable() {
        StatementWrapper wrapper = new StatementWrapper(recorder(StatementListener.class));
        wrapper.load(new ByteArrayInputStream("a,b\n1,2\n3,4\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, wrapper.getColumnCount());
        assertEquals("b", wrapper.getColumnName(1));
        // The first line gives the headers. onProgress reports 50 after the first of the two data
        // rows and 100 at the end.
        assertEquals(List.of("onHeaders[[a, b], [false]]", "onRowIndex[0, [false]]", "onEvent[a, 0, 0, 1, [false]]",
            "onEvent[b, 1, 0, 2, [false]]", "onProgress[50]"), events.subList(0, 5));
        assertEquals("onProgress[100]", events.get(events.size() - 1));
        assertEquals("2", wrapper.getProperty("RowCount"));
        wrapper.setProperty("Delimiter=;");
        assertEquals(";", wrapper.getProperty("Delimiter"));
    }

    @Test
    void xmlTransformSettingsRunsAStylesheet(@TempDir Path dir) throws Exception {
        Path xsl = dir.resolve("t.xsl");
        Files.writeString(xsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:output method=\"text\"/><xsl:param name=\"p\"/>"
            + "<xsl:template match=\"/a\">value <xsl:value-of select=\".\"/><xsl:value-of select=\"$p\"/></xsl:template>"
            + "</xsl:stylesheet>");
        XmlTransformSettings settings = new XmlTransformSettings(null, null);
        // TransformOptions is split on commas into the transform type, the stylesheet path and a
        // parameter p=!. The stylesheet prints "value ", then the element text, then p.
        assertEquals("", settings.config("TransformOptions=XSL," + xsl + ",p=!"));
        assertEquals("XSL," + xsl + ",p=!", settings.config("TransformOptions"));
        assertEquals("value 1!", settings.config("Transform=<a>1</a>"));
        settings.config("TransformOptions=");
        ComponentException empty = assertThrows(ComponentException.class, () -> settings.config("Transform=<a>1</a>"));
        assertEquals(602, empty.getCode());
        settings.config("TransformOptions=,x");
        // Both empty options and options with an empty type end in code 602 when a transform is
        // attempted.
        assertEquals(602, assertThrows(ComponentException.class, () -> settings.config("Transform=<a/>")).getCode());
        settings.config("LogLevel=3");
        assertEquals("3", settings.config("LogLevel"));
    }

    @Test
    void keyValueSettingParsesSettings() {
        KeyValueSetting indexed = new KeyValueSetting("a[3]=5");
        assertEquals("a", indexed.getName());
        assertEquals("3", indexed.getIndex());
        // getIntValue reads the bracketed index, 3, while getIntegerValue parses the value, 5.
        assertEquals(3, indexed.getIntValue());
        assertEquals(5, indexed.getIntegerValue());
        // The second argument turns on unescaping, so \n and \" inside the quotes become a newline
        // and a quote.
        assertEquals("x\ny\"", new KeyValueSetting("a=\"x\\ny\\\"\"", true).getValue());
        assertEquals(31, new KeyValueSetting("a=0x1F").getIntegerValue());
        KeyValueSetting valueless = new KeyValueSetting("noval");
        assertTrue(valueless.isValueless());
        assertTrue(valueless.matchesName("NOVAL"));
        // A lone opening quote yields an empty value, while "maybe" is neither true nor false and
        // throws.
        assertEquals("", new KeyValueSetting("a=\"").getValue());
        assertThrows(ParseException.class, () -> new KeyValueSetting("a=maybe").getBooleanValue());
    }
}
