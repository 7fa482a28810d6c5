/*
 * Runs SplunkJsonSource against a SplunkStandIn server loaded with two data models, and checks the
 * authorization sent for each auth scheme, how failed replies map to DriverException codes and
 * messages, and the two sub-table modes. props joins the server's base URL with a path and adds
 * alternating option names and values. run collects every emitted row in order, and job creates a
 * search job by POST and returns its sid.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SplunkSourceJobsTest {
    static SplunkStandIn splunk;

    @BeforeAll
    static void start() throws Exception {
        splunk = SplunkStandIn.start(0);
        // Web has one object, Hits, while Depot has two: Gate with a comment of north and Dock
        // with no comment.
        splunk.load("datamodel Web {\"modelName\":\"Web\",\"objects\":[{\"objectName\":\"Hits\"}]}\n"
                + "datamodel Depot {\"modelName\":\"Depot\",\"objects\":[{\"objectName\":\"Gate\",\"comment\":\"north\"},{\"objectName\":\"Dock\"}]}");
    }

    @AfterAll
    static void stop() {
        splunk.stop();
    }

    static PropertyMap props(String path, String... pairs) {
        PropertyMap p = new PropertyMap();
        p.set("url", splunk.baseUrl() + path);
        for (int i = 0; i < pairs.length; i += 2) {
            p.set(pairs[i], pairs[i + 1]);
        }
        return p;
    }

    static List<PropertyMap> run(PropertyMap p) {
        List<PropertyMap> rows = new ArrayList<>();
        new SplunkJsonSource().run(p, new RestRequest(), rows::add);
        return rows;
    }

    /**
     * Posts a form-encoded search and returns the sid column of the first row.
     */
    static String job() {
        return run(props("services/search/v2/jobs", "user", "admin", "password", "changeme", "requesttype", "post",
                "postdata", "search=search+index%3Dmain&output_mode=json")).get(0).get("sid");
    }

    @Test
    void tokenSchemesSendTheirAuthorization() {
        List<PropertyMap> rows = run(props("servicesNS/nobody/search/datamodel/model/Web?output_mode=json",
                "authscheme", "AccessToken", "accesstoken", "standin-token", "repeatelementxpath", "/json/entry"));
        assertEquals("Web", rows.get(0).get("name"));
        assertEquals("search", rows.get(0).get("acl_app"));
        // AccessToken sends the token with a Bearer prefix, while HTTPEventCollectorToken sends it
        // with a Splunk prefix.
        assertTrue(splunk.log.get(splunk.log.size() - 1).contains("auth=Bearer standin-token"));

        run(props("services/datamodel/model?output_mode=json", "authscheme", "HTTPEventCollectorToken", "accesstoken", "standin-token"));
        assertTrue(splunk.log.get(splunk.log.size() - 1).contains("auth=Splunk standin-token"));

        // HTTPEventCollectorToken without an accesstoken fails with code 327683.
        DriverException missing = assertThrows(DriverException.class, () -> run(props("services/datamodel/model", "authscheme", "HTTPEventCollectorToken")));
        assertEquals(327683, missing.getCode());
        assertEquals("The AccessToken property must be set when using AuthScheme=HTTPEventCollectorToken.", missing.getMessage());
    }

    @Test
    void errorsAreMappedFromTheReply() {
        DriverException unauthorized = assertThrows(DriverException.class,
                () -> run(props("services/datamodel/model?output_mode=json", "authscheme", "AccessToken", "accesstoken", "wrong")));
        // A rejected token surfaces the server's message with code 262148.
        assertEquals("call not properly authenticated", unauthorized.getMessage());
        assertEquals(262148, unauthorized.getCode());

        DriverException notFound = assertThrows(DriverException.class,
                () -> run(props("services/search/v2/jobs/nosuchsid/results?output_mode=json", "user", "admin", "password", "changeme")));
        assertTrue(notFound.getMessage().startsWith("HTTP error 404"), notFound.getMessage());

        // Results fetched without output_mode=json are not JSON, so they are reported as an
        // incorrect URL.
        DriverException notJson = assertThrows(DriverException.class, () -> run(props("services/search/v2/jobs/" + job() + "/results",
                "user", "admin", "password", "changeme")));
        assertTrue(notJson.getMessage().startsWith("The specified URL is incorrect"), notJson.getMessage());
    }

    @Test
    void subTableUpdateStoresTheDescriptions() {
        List<PropertyMap> rows = run(props("servicesNS/nobody/search/datamodel/model/Web?output_mode=json",
                "user", "admin", "password", "changeme", "repeatelementXPath", "/json/entry/content/",
                "subrepeatElementXpath", "/json/objects", "ISSUBTABLEUPDATE", "true"));
        // ISSUBTABLEUPDATE yields one row whose response column holds the content object as raw
        // JSON, objects included.
        assertEquals(1, rows.size());
        assertEquals("{\"modelName\":\"Web\",\"objects\":[{\"objectName\":\"Hits\"}]}", rows.get(0).get("response"));
    }

    @Test
    void subTableRowsHoldTheirOwnValues() {
        // With ISSUBTABLE each object becomes its own row and carries the parent modelName, so
        // Dock's missing comment comes back null.
        List<PropertyMap> rows = run(props("servicesNS/nobody/search/datamodel/model/Depot?output_mode=json",
                "user", "admin", "password", "changeme", "repeatelementXPath", "/json/entry/content/", "ISSUBTABLE", "true"));
        assertEquals("Gate north Depot, Dock null Depot", rows.get(0).get("objectName") + " " + rows.get(0).get("comment") + " "
                + rows.get(0).get("modelName") + ", " + rows.get(1).get("objectName") + " " + rows.get(1).get("comment") + " " + rows.get(1).get("modelName"));
    }
}
