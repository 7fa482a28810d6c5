/*
 * Checks six provider pieces, each in its own test with its own inputs. SyncSchemaParser turns
 * sync XML into blocks, tables and columns, and SplunkMessages localizes and then formats message
 * text. DriverConstants answers property and secret lookups, and a ProviderSettings clone is
 * tested for what it shares with its source. An AbstractSchemaColumns subclass writes schema rows
 * from a built-in column, an .rsd file and a local HttpServer's answer, and SplunkDeleteOperation
 * produces commands that depend on its batch mode. Files go into the JUnit temp directory, and
 * parseSync always uses the same file name, so each call overwrites the previous XML.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProviderJobsTest {

    /**
     * JUnit injects a fresh directory for each test; parseSync and writeColumns resolve their
     * files under it.
     */
    @TempDir
    Path dir;

    /**
     * Writes the XML to sync.xml, replacing any earlier content, and parses by path; parser
     * exceptions propagate so assertThrows can inspect them.
     */
    private SyncBlock[] parseSync(String xml) throws Exception {
        Path file = Files.writeString(dir.resolve("sync.xml"), xml);
        return new SyncSchemaParser(file.toString()).parseSyncBlocks();
    }

    @Test
    void syncParserReadsBlocksTablesAndColumns() throws Exception {
        // One sync block holds two before/after pairs. The first names its table by element name
        // (Orders): the before-columns come from attributes and the after-columns from child
        // elements. The second uses a table element with catalog, schema and name attributes and
        // an empty after. The Java text "&amp;lt;" is XML for the literal text "&lt;", so the
        // expected "a &lt; b" shows one level of unescaping.
        SyncBlock[] blocks = parseSync("<root>\n <sync>\n  <before><Orders Id=\"1\"/></before>\n"
            + "  <after isupsert=\"true\">\n   <Orders>\n    <Id>1</Id><Name/>\n"
            + "    <Note type=\"string\">a &amp;lt; b</Note>\n   </Orders>\n  </after>\n"
            + "  <before><table catalog=\"c\" schema=\"s\" name=\"Items\"/></before><after/>\n </sync>\n</root>");
        assertEquals(1, blocks.length);
        assertEquals(2, blocks[0].tables.size());
        SyncTable orders = blocks[0].tables.get(0);
        assertEquals("Orders", orders.name);
        assertTrue(orders.isUpsert);
        SyncColumn before = orders.beforeColumns.get(0);
        // A column read from an attribute has an empty-string type, so the type prints as nothing,
        // while typeless child elements print "null" below.
        assertEquals("Id=1:", before.name + "=" + before.value + ":" + before.type);
        StringBuilder after = new StringBuilder();
        for (SyncColumn c : orders.afterColumns) {
            after.append(c.name).append('=').append(c.value).append(':').append(c.type).append(';');
        }
        // An empty element such as Name/ gives an empty value, not null; only Note carries a type
        // attribute.
        assertEquals("Id=1:null;Name=:null;Note=a &lt; b:string;", after.toString());
        SyncTable items = blocks[0].tables.get(1);
        assertEquals("c.s.Items", items.catalog + "." + items.schema + "." + items.name);
        // Only the table element form with catalog, schema and name sets hasQualifiedName;
        // isupsert is absent on its after, so isUpsert stays false.
        assertTrue(items.hasQualifiedName);
        assertFalse(items.isUpsert);
    }

    @Test
    void syncParserReadsATableWhoseLastColumnHasItsName() throws Exception {
        // An inner element named like its table is read as a column, not as a nested table.
        SyncTable tag = parseSync("<sync><before><Tag><Tag>x</Tag></Tag></before></sync>")[0].tables.get(0);
        assertEquals(1, tag.beforeColumns.size());
        assertEquals("Tag=x", tag.beforeColumns.get(0).name + "=" + tag.beforeColumns.get(0).value);
    }

    @Test
    void syncParserFailsWithItsOwnErrors() {
        // A before block directly under root, outside any sync, fails with the parser's own
        // message.
        assertTrue(assertThrows(Exception.class, () -> parseSync("<root><before/></root>"))
            .getMessage().startsWith("The <before> and <after> blocks must be contained in <sync> blocks."));
        // Text after the root element breaks well-formedness, and the SAXParseException reaches
        // the caller unwrapped.
        assertTrue(assertThrows(Exception.class, () -> parseSync("<sync><after><A/></after></sync>x"))
            instanceof org.xml.sax.SAXParseException);
        assertEquals("The table name does not match. Expected: [A]. Error Position: (1,39).",
            assertThrows(Exception.class, () -> parseSync("<sync><before><A/></before><after><B/></after></sync>")).getMessage());
        // Any child of sync other than before or after is rejected by name.
        assertEquals("Unexpected element encountered: [X]",
            assertThrows(Exception.class, () -> parseSync("<sync><X/></sync>")).getMessage());
    }

    @Test
    void messagesAreLocalizedThenFormattedLiterally() {
        // format looks the key up first, so this English key comes back as a differently worded
        // English message.
        assertEquals("Test connection successful.", SplunkMessages.format("Connection test successful."));
        assertEquals("This query is not supported: 'X'", SplunkMessages.format("This query is not supported: '{0}'", "X"));
        // For a language other than the default, localize returns the key unchanged.
        assertEquals("Connection test successful.", SplunkMessages.instance.localize("other", "Connection test successful."));
        // The code string "42" is parsed into the integer code, and the message is localized
        // before the argument is put in.
        ConnectorException e = SplunkMessages.formatError("42", "The query failed: '{0}'.", "boom");
        assertEquals("The query fails, the reason is 'boom'.", e.getMessage());
        assertEquals(42, e.getCode());
        assertEquals("Selected database 'db'.", SplunkMessages.buildMessage("Selected database '{0}'.", "db").toString());
    }

    @Test
    void driverConstantsAnswerPropertiesSecretsAndNoLicence() {
        assertEquals("26.0.9655.0", DriverConstants.getProperty("version"));
        assertEquals(16, DriverConstants.getProperty("NodeId").length());
        assertNull(DriverConstants.getProperty("nothing"));
        String[] secrets = DriverConstants.getAllSecretSettings();
        assertEquals(12, secrets.length);
        assertEquals("AccessToken", secrets[0]);
        assertEquals("PWD", secrets[11]);
        assertEquals(-1, DriverConstants.indexOfSetting("Password"));
        assertNull(DriverConstants.getProperty("License"));
        assertNull(DriverConstants.getProperty("SNO"));
        assertFalse(DriverConstants.getLicenseInfo().isLicensed());
        // Sets process-wide state in CryptoSettings, which stays set for any later test in the
        // same JVM.
        DriverConstants.enableFipsCompliance();
        assertTrue(CryptoSettings.isFipsCompliant());
    }

    @Test
    void providerSettingsCloneSharesItsTextHolders() throws Exception {
        ProviderSettings s = new ProviderSettings();
        s.setProductName("a");
        s.setRetryCount(2);
        // Setting the clone's product name changes the original's, so the text holders are shared.
        // The retry count is a plain value and stays 2 on the original.
        ProviderSettings c = (ProviderSettings) s.clone();
        c.setProductName("b");
        c.setRetryCount(3);
        assertEquals("b", s.getProductName());
        assertEquals(2, s.getRetryCount());
    }

    /** A column source as a caller writes one: Id built in, and a column per line of the server's answer. */
    static class OrderColumns extends AbstractSchemaColumns {
        /**
         * Maps a lower-case table name to the .rsd file path and is returned from
         * createProperties; the key "orders" matches table "Orders".
         */
        final Hashtable<String, String> schemas = new Hashtable<String, String>();

        @Override
        public void loadColumns() {
            // Relative path requested under the connection URL; the test server answers it on its
            // /fields context.
            path = "fields";
            // The built-in Id column carries its table, schema and catalog explicitly.
            columns.add(new SchemaColumn("Id", "Orders", "Splunk", "Catalog1"));
        }

        @Override
        public Hashtable createProperties() {
            return schemas;
        }

        @Override
        public void onResponse(String body) {
            // Each response body becomes one column named by the whole body. Its null table,
            // schema and catalog are filled from the configuration, and the test expects Orders,
            // Splunk and Catalog1.
            columns.add(new SchemaColumn(body, null, null, null));
        }
    }

    /**
     * Uses a new writer and source on each call so rows never carry over. initialize drives
     * loading, reading the schema file and the request; the collected rows are then returned.
     */
    private List<SchemaRecord> writeColumns(Connection conn) {
        SchemaWriter writer = new SchemaWriter();
        OrderColumns source = new OrderColumns();
        source.schemas.put("orders", dir.resolve("Orders.rsd").toString());
        source.initialize(new ProviderConfig(conn, writer, "Orders"));
        return writer.getRows();
    }

    @Test
    void schemaColumnsWriteBuiltInSchemaFileAndServerColumns() throws Exception {
        // A single attr declares type, key, size, allowed values and a prefixed internal name, and
        // each of these becomes a field of the second row.
        Files.writeString(dir.resolve("Orders.rsd"), "<rsb:script xmlns:rsb=\"urn:x\"><rsb:info>"
            + "<attr name=\"Extra\" xs:type=\"int\" key=\"true\" columnsize=\"5\" values=\"a,b\" other:internalname=\"extra\"/>"
            + "</rsb:info></rsb:script>");
        // Port 0 lets the OS pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fields", x -> {
            // The reply echoes the request method and the Authorization header, so the created
            // column's name shows how the request was sent.
            byte[] body = (x.getRequestMethod() + "_" + x.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        try {
            Connection conn = new Connection();
            conn.setProperty("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            conn.setProperty("User", "admin");
            conn.setProperty("Password", "pw");
            conn.setProperty("Schema", "Splunk");
            conn.setProperty("Catalog", "Catalog1");
            List<SchemaRecord> rows = writeColumns(conn);
            // Three rows in order: the built-in Id, Extra from the .rsd file and the column from
            // the server's answer.
            assertEquals(3, rows.size());
            SchemaRecord id = rows.get(0);
            assertEquals("Orders Id false", id.getValue("TableName") + " " + id.getValue("ColumnName") + " " + id.getValue("IsKey"));
            assertNull(id.getValue("ColumnSize"));
            SchemaRecord extra = rows.get(1);
            assertEquals("Extra int true 5 a,b extra", extra.getValue("ColumnName") + " " + extra.getValue("DataTypeName") + " "
                + extra.getValue("IsKey") + " " + extra.getValue("ColumnSize") + " " + extra.getValue("Values") + " "
                + extra.getValue("other:internalname"));
            SchemaRecord remote = rows.get(2);
            // The column name is GET followed by the Basic credentials built from User and
            // Password.
            assertEquals("GET_Basic YWRtaW46cHc= Orders Splunk Catalog1", remote.getValue("ColumnName") + " " + remote.getValue("TableName")
                + " " + remote.getValue("BaseSchemaName") + " " + remote.getValue("BaseCatalogName"));
            assertNull(remote.getValue("ColumnSize"));
            // With IncludeCustomFields false no server column is added, leaving the built-in and
            // file columns.
            conn.setProperty("IncludeCustomFields", "false");
            assertEquals(2, writeColumns(conn).size());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Builds DELETE FROM SearchJobs, with WHERE Sid = '1700000000.1' or without a WHERE, runs it
     * through a fresh ServiceRegistry, and returns the command texts produced.
     */
    private List<String> delete(SplunkDeleteOperation op, boolean where, String batchMode, OptionMap settings) throws Exception {
        ConditionNode condition = where ? new SimpleComparisonNode(new ColumnNode("Sid", null, null),
            ComparisonOperator.EQUAL, new Literal(LiteralType.STRING, "1700000000.1")) : null;
        DeleteStatement statement = new DeleteStatement(TableName.of("Catalog1", "Splunk", "SearchJobs").toRef(), condition);
        return op.execute(new DeleteQuery(statement, new DeleteRequest(condition, batchMode)), settings,
            new ServiceRegistry(new Connection()));
    }

    @Test
    void splunkDeleteWritesTempKeyQueryAndDeleteForItsMode() throws Exception {
        OptionMap settings = new OptionMap();
        // In General batch mode with a WHERE, the operation first selects the key from a #Temp
        // table, then deletes; no single command is recorded.
        settings.put(OptionKey.BatchOperationMode, "General");
        SplunkDeleteOperation bulk = new SplunkDeleteOperation();
        assertEquals(List.of("SELECT [Sid] FROM [Catalog1].[Splunk].[SearchJobs#Temp]", "DELETE FROM [Catalog1].[Splunk].[SearchJobs]"),
            delete(bulk, true, null, settings));
        assertNull(bulk.getCommand());
        // With SupportDeleteAll and no WHERE, one plain DELETE is produced.
        settings.put(OptionKey.SupportDeleteAll, "true");
        assertEquals(List.of("DELETE FROM [Catalog1].[Splunk].[SearchJobs]"), delete(new SplunkDeleteOperation(), false, null, settings));
        // A bulk_delete mode passed in the request gives the same two-step form even with empty
        // settings.
        assertEquals(2, delete(new SplunkDeleteOperation(), true, "bulk_delete", new OptionMap()).size());
        SplunkDeleteOperation direct = new SplunkDeleteOperation();
        // With no mode and no setting, the delete goes out directly and is recorded as the DELETE
        // command.
        assertEquals(List.of("DELETE FROM [Catalog1].[Splunk].[SearchJobs]"), delete(direct, true, null, new OptionMap()));
        assertEquals("DELETE", direct.getCommand());
    }
}
