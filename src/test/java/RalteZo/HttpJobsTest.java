/*
 * Exercises ConnectionSettings against a local JDK HTTP server whose one handler echoes the
 * method, URI, the Authorization, X-Req and Content-Type headers and the body, joined by "|". Each
 * test gets a fresh server on a free port in start, and stop closes it afterwards. Settings are
 * built with a dynamic proxy that records every ConnectionListener callback into events.
 * Assertions compare the echoed text with what the settings were told to send, which shows what
 * carries over from one request to the next. The TLS test serves the same handler over HTTPS, and
 * acceptCertificate decides how the proxied listener answers the certificate callback.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class HttpJobsTest {

    private HttpServer server;
    private String base;
    /**
     * Names of the listener methods called, in order; onHeader entries also carry the header name,
     * e.g. "onHeader:X-Echo".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * When true, the proxied onServerCertificate writes false into the first element of its fifth
     * argument; when false it leaves that argument alone.
     */
    private boolean acceptCertificate;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", echo);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private final HttpHandler echo = exchange -> {
            String method = exchange.getRequestMethod();
            // A missing header joins as "null", so a GET with no Content-Type echoes "...|1|null|"
            // with an empty body after the last bar.
            byte[] reply = String.join("|", method, exchange.getRequestURI().toString(),
                exchange.getRequestHeaders().getFirst("Authorization"), exchange.getRequestHeaders().getFirst("X-Req"),
                exchange.getRequestHeaders().getFirst("Content-Type"),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // Status rule: path /denied gives 401, any other POST gives 201, and everything else
            // gives 200.
            int code = exchange.getRequestURI().getPath().equals("/denied") ? 401 : method.equals("POST") ? 201 : 200;
            exchange.getResponseHeaders().add("X-Echo", "yes");
            // GET answers chunked, the others with a Content-Length.
            exchange.sendResponseHeaders(code, method.equals("GET") ? 0 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
    };

    @AfterEach
    void stop() {
        // Delay 0 closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private ConnectionSettings settings() {
        // The proxy implements ConnectionListener without a hand-written class; every callback
        // returns null, which a Proxy accepts only for void or reference return types.
        return new ConnectionSettings((ConnectionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ConnectionListener.class}, (proxy, method, args) -> {
                events.add(method.getName() + (method.getName().equals("onHeader") ? ":" + args[0] : ""));
                if (method.getName().equals("onServerCertificate") && acceptCertificate) {
                    ((boolean[]) args[4])[0] = false;
                }
                return null;
            }));
    }

    /**
     * Case-insensitive linear search of the response headers held by settings; returns the first
     * match, or null if there is none.
     */
    private String header(ConnectionSettings settings, String name) {
        for (int i = 0; i < settings.getHeaderCount(); i++) {
            if (settings.getHeaderName(i).equalsIgnoreCase(name)) {
                return settings.getHeaderValue(i);
            }
        }
        return null;
    }

    @Test
    void getPostAndPutThroughOneSession() {
        ConnectionSettings settings = settings();
        settings.setUsername("admin");
        settings.setPassword("changeme");
        settings.setAuthSchemeName("BASIC");
        settings.addHeader("X-Req", "1");
        // Credentials, the auth scheme and X-Req are set once here, and the echoes below show them
        // on all three requests.
        settings.sendGet(base + "/services/server/info?output_mode=json");
        assertEquals(200, settings.getResponseCode());
        assertEquals("OK", settings.getResponseMessage());
        assertEquals("GET|/services/server/info?output_mode=json|Basic YWRtaW46Y2hhbmdlbWU=|1|null|",
            new String(settings.getResponseBody(), StandardCharsets.UTF_8));
        assertEquals("yes", header(settings, "X-Echo"));
        // The header is chunked because the handler answers GET with a response length of 0.
        assertEquals("chunked", header(settings, "Transfer-Encoding"));
        assertTrue(events.stream().anyMatch("onHeader:X-Echo"::equalsIgnoreCase));
        assertTrue(events.contains("onResponse"));
        assertTrue(settings.isAuthenticated());

        // The body is set once, and the PUT further down echoes it again without a new
        // setRequestBody, so the body stays in the settings between requests.
        settings.setRequestBody("search=search index=_internal | head 1".getBytes(StandardCharsets.UTF_8));
        // The second argument is what the server receives as Content-Type.
        settings.sendPost(0, "application/x-www-form-urlencoded", "application/json", base + "/services/search/jobs");
        assertEquals(201, settings.getResponseCode());
        assertEquals("POST|/services/search/jobs|Basic YWRtaW46Y2hhbmdlbWU=|1|application/x-www-form-urlencoded|"
            + "search=search index=_internal | head 1", new String(settings.getResponseBody(), StandardCharsets.UTF_8));

        settings.sendPut(0, "text/plain", "*/*", base + "/put");
        assertEquals("PUT|/put|Basic YWRtaW46Y2hhbmdlbWU=|1|text/plain|search=search index=_internal | head 1",
            new String(settings.getResponseBody(), StandardCharsets.UTF_8));
        // Three requests but one onConnected event, so these settings connect once and reuse that
        // connection.
        assertEquals(1, events.stream().filter("onConnected"::equals).count());
    }

    @Test
    void errorsAreRaisedAsWrappedExceptions() {
        ConnectionSettings settings = settings();
        // An unknown scheme name is rejected when it is set, before any request is made.
        WrappedException invalid = assertThrows(WrappedException.class, () -> settings.setAuthSchemeName("x"));
        assertEquals("The Enum string value 'x' is invalid.", invalid.getMessage());

        // An HTTP 401 comes back as WrappedException with the status as its code, and the
        // listener's onError is called as well.
        WrappedException denied = assertThrows(WrappedException.class, () -> settings.sendGet(base + "/denied"));
        assertEquals(401, denied.getCode());
        assertTrue(events.contains("onError"));

        // With the server stopped the next request cannot connect, and that failure is also raised
        // as WrappedException.
        server.stop(0);
        assertThrows(WrappedException.class, () -> settings.sendGet(base + "/"));
    }

    @Test
    void tlsCertificateIsJudgedByTheListener(@TempDir Path dir) throws Exception {
        String store = dir.resolve("server.p12").toString();
        char[] password = "secret".toCharArray();
        // keytool from the running JDK writes a self-signed RSA key pair into a PKCS12 store; the
        // IP SAN makes the certificate name the address the client dials. Exit code 0 confirms the
        // store exists before it is loaded.
        assertEquals(0, new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1", "-keystore", store,
            "-storepass", "secret", "-storetype", "PKCS12").start().waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(Files.newInputStream(Path.of(store)), password);
        KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyFactory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // Only key managers are supplied; null trust managers and a null random source select the
        // defaults.
        context.init(keyFactory.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", echo);
        https.start();
        try {
            String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/tls";
            ConnectionSettings settings = settings();
            // acceptCertificate is still false, so the listener leaves the flag alone and the
            // self-signed certificate is refused.
            assertThrows(WrappedException.class, () -> settings.sendGet(url));
            acceptCertificate = true;
            settings.sendGet(url);
            assertEquals(200, settings.getResponseCode());
            assertTrue(settings.getCertificate().length > 0 && events.contains("onServerCertificate"));
        } finally {
            https.stop(0);
        }
    }
}
