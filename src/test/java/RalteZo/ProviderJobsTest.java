package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProviderJobsTest {

    @TempDir
    Path dir;

    private SyncBlock[] parseSync(String xml) throws Exception {
        Path file = Files.writeString(dir.resolve("sync.xml"), xml);
        return new SyncSchemaParser(file.toString()).parseSyncBlocks();
    }

    @Test
    void syncParserReadsBlocksTablesAndColumns() throws Exception {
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
        assertEquals("Id=1:", before.name + "=" + before.value + ":" + before.type);
        StringBuilder after = new StringBuilder();
        for (SyncColumn c : orders.afterColumns) {
            after.append(c.name).append('=').append(c.value).append(':').append(c.type).append(';');
        }
        assertEquals("Id=1:null;Name=:null;Note=a &lt; b:string;", after.toString());
        SyncTable items = blocks[0].tables.get(1);
        assertEquals("c.s.Items", items.catalog + "." + items.schema + "." + items.name);
        assertTrue(items.hasQualifiedName);
        assertFalse(items.isUpsert);
    }

    @Test
    void syncParserFailsWithItsOwnErrors() {
        assertTrue(assertThrows(Exception.class, () -> parseSync("<root><before/></root>"))
            .getMessage().startsWith("The <before> and <after> blocks must be contained in <sync> blocks."));
        assertTrue(assertThrows(Exception.class, () -> parseSync("<sync><after><A/></after></sync>x"))
            instanceof org.xml.sax.SAXParseException);
        assertEquals("The table name does not match. Expected: [A]. Error Position: (1,39).",
            assertThrows(Exception.class, () -> parseSync("<sync><before><A/></before><after><B/></after></sync>")).getMessage());
        assertEquals("Unexpected element encountered: [X]",
            assertThrows(Exception.class, () -> parseSync("<sync><X/></sync>")).getMessage());
    }

    @Test
    void messagesAreLocalizedThenFormattedLiterally() {
        assertEquals("Test connection successful.", SplunkMessages.format("Connection test successful."));
        assertEquals("This query is not supported: 'X'", SplunkMessages.format("This query is not supported: '{0}'", "X"));
        assertEquals("Connection test successful.", SplunkMessages.instance.localize("other", "Connection test successful."));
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
        DriverConstants.enableFipsCompliance();
        assertTrue(CryptoSettings.isFipsCompliant());
    }

    @Test
    void providerSettingsCloneSharesItsTextHolders() throws Exception {
        ProviderSettings s = new ProviderSettings();
        s.setProductName("a");
        s.setRetryCount(2);
        ProviderSettings c = (ProviderSettings) s.clone();
        c.setProductName("b");
        c.setRetryCount(3);
        assertEquals("b", s.getProductName());
        assertEquals(2, s.getRetryCount());
    }
}
