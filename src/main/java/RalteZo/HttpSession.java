/*
 * Runs HTTP/1.1 exchanges over plain or TLS sockets that it opens itself, directly or through a
 * proxy, and reports each step to a ConnectionEvents listener. Callers first set the host,
 * credentials, headers, TLS and authentication settings, then call send or sendPut. execute takes
 * the target from the URL, builds the Authorization value, opens or reuses the socket, and repeats
 * the exchange for at most one Digest retry and up to ten redirects. exchange writes the request,
 * and readResponse reads a length-delimited, chunked or close-delimited body into responseBody or
 * the caller's output stream. The socket, its buffered input and connectedTo are shared state:
 * open reuses the socket only while connectedTo matches the current scheme, host and port, and
 * disconnect clears all three.
 */
package RalteZo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * The driver's HTTP/1.1 client on JDK sockets, with TLS through javax.net.ssl: sends GET, POST
 * and PUT requests with authorization and custom headers, reads status, headers and body, keeps
 * the connection when persistent, and reports its work as ConnectionEvents.
 */
class HttpSession {

    /** The authentication scheme names, by scheme code. */
    private static final String[] AUTH_SCHEMES = {"BASIC", "DIGEST", "PROPRIETARY", "NONE", "NTLM", "NEGOTIATE"};
    /**
     * Captures name=value pairs of a challenge. A quoted value lands in group 2 and a bare token
     * in group 3, so the scheme word itself (no "=") is never captured.
     */
    private static final Pattern CHALLENGE_PARAM = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");
    /**
     * Caps the 3xx responses followed per request: redirects++ lets counts 0 through 9 pass, so
     * the eleventh redirect response is returned as it is.
     */
    private static final int MAX_REDIRECTS = 10;

    /** Raised while the owner applies its defaults. */
    boolean initializing;

    /**
     * Receives every connect, header, transfer, certificate, redirect, authentication and error
     * notice; it is called on the caller's thread during each request.
     */
    private final ConnectionEvents events;
    private final Object context;
    private final SslSettings sslSettings = new SslSettings();
    private final AuthSettings authSettings = new AuthSettings();
    private final List<RequestHeader> requestHeaders = new ArrayList<>();
    private final List<ResponseHeader> responseHeaders = new ArrayList<>();

    private boolean autoConnect;
    private boolean persistent = true;
    private String host = "";
    private int port;
    private boolean secure;
    private String requestPath = "";
    private String domain = "";
    private String username = "";
    private String password = "";
    private String authRealm = "";
    private String authMode = "";
    private String userAgent = "";
    private String accept = "";
    private String contentType = "";
    private String proxyName = "";
    private String proxyUser = "";
    private String proxyPassword = "";
    private String proxyAuthScheme = "";
    private String proxyAuthName = "";
    private String initToken;
    private String accessCertPath;
    private String keyPath;
    private String clientIdPath;
    private String audience;
    private String outputFormat;
    /**
     * Read timeout in seconds, applied with setSoTimeout; the default 0 lets reads block without
     * limit.
     */
    private int timeout;
    /**
     * Seconds; openSocket multiplies it by 1000 for Socket.connect, where 0 means no limit.
     */
    private int connectTimeout = 60;
    private int maxRetries;
    private long certificateTimeout;
    private byte[] requestBody;
    private OutputStream outputStream;
    private InputStream inputStream;

    /**
     * State of the last response; readResponse overwrites it for each exchange, including interim
     * 1xx and redirect responses.
     */
    private int responseCode;
    private String responseMessage = "";
    private byte[] responseBody = new byte[0];
    /**
     * DER encoding of the server's leaf certificate from the last TLS handshake; it is not cleared
     * by resetState.
     */
    private byte[] certificate;
    private boolean authenticated;

    /**
     * Connection state: in is a buffered stream over the socket (the TLS stream when secure), and
     * connectedTo holds the key() the socket was opened for.
     */
    private Socket socket;
    private InputStream in;
    private String connectedTo;

    HttpSession(ConnectionEvents events, Object context) {
        this.events = events;
        this.context = context;
    }

    /**
     * The String setters store null as "", so the code that reads these fields compares with
     * isEmpty() and never checks for null.
     */
    void setAutoConnect(boolean autoConnect) { this.autoConnect = autoConnect; }
    void setPersistent(boolean persistent) { this.persistent = persistent; }
    void setDomain(String domain) { this.domain = text(domain); }
    String getDomain() { return domain; }
    void setUsername(String username) { this.username = text(username); }
    void setPassword(String password) { this.password = text(password); }
    void setAuthRealm(String authRealm) { this.authRealm = text(authRealm); }
    String getAuthRealm() { return authRealm; }
    void setAuthMode(String authMode) { this.authMode = text(authMode); }
    void setUserAgent(String userAgent) { this.userAgent = text(userAgent); }
    void setAccept(String accept) { this.accept = text(accept); }
    void setContentType(String contentType) { this.contentType = text(contentType); }
    void setTimeout(int seconds) { this.timeout = seconds; }
    void setConnectTimeout(int seconds) { this.connectTimeout = seconds; }
    void setMaxRetries(int maxRetries) { this.maxRetries = maxRetries; }
    int getMaxRetries() { return maxRetries; }
    void setCertificateTimeout(long certificateTimeout) { this.certificateTimeout = certificateTimeout; }
    void setHost(String host) { this.host = text(host); }
    String getHost() { return host; }
    void setRequestPath(String requestPath) { this.requestPath = text(requestPath); }
    String getRequestPath() { return requestPath; }
    void setProxyName(String proxyName) { this.proxyName = text(proxyName); }
    void setProxyUser(String proxyUser) { this.proxyUser = text(proxyUser); }
    String getProxyUser() { return proxyUser; }
    void setProxyPassword(String proxyPassword) { this.proxyPassword = text(proxyPassword); }
    void setProxyAuthScheme(String proxyAuthScheme) { this.proxyAuthScheme = text(proxyAuthScheme); }
    void setProxyAuthName(String proxyAuthName) { this.proxyAuthName = text(proxyAuthName); }
    void setInitToken(String initToken) { this.initToken = initToken; }
    void setAccessCertPath(String accessCertPath) { this.accessCertPath = accessCertPath; }
    void setKeyPath(String keyPath) { this.keyPath = keyPath; }
    void setClientIdPath(String clientIdPath) { this.clientIdPath = clientIdPath; }
    void setAudience(String audience) { this.audience = audience; }
    void setOutputFormat(String outputFormat) { this.outputFormat = outputFormat; }
    void setRequestBody(byte[] requestBody) { this.requestBody = requestBody; }
    void setOutputStream(OutputStream outputStream) { this.outputStream = outputStream; }
    void setInputStream(InputStream inputStream) { this.inputStream = inputStream; }
    void setResponseCode(int responseCode) { this.responseCode = responseCode; }
    int getResponseCode() { return responseCode; }
    String getResponseMessage() { return responseMessage; }
    byte[] getResponseBody() { return responseBody; }
    byte[] getCertificate() { return certificate; }
    boolean isAuthenticated() { return authenticated; }
    List<RequestHeader> getRequestHeaders() { return requestHeaders; }
    List<ResponseHeader> getResponseHeaders() { return responseHeaders; }
    SslSettings getSslSettings() { return sslSettings; }
    AuthSettings getAuthSettings() { return authSettings; }

    /**
     * The index into AUTH_SCHEMES is safe because setScheme rejects codes outside 0 to 5.
     */
    String getAuthScheme() {
        return AUTH_SCHEMES[authSettings.scheme];
    }

    /** The host part of the proxy name ("host" or "host:port"), or "" when no proxy is set. */
    String getProxyHost() {
        int colon = proxyName.lastIndexOf(':');
        return colon < 0 ? proxyName : proxyName.substring(0, colon);
    }

    /** The port of the target; the scheme's default until a URL names one. */
    int getPort() {
        return port > 0 ? port : secure ? 443 : 80;
    }

    boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    SSLSocket getSslSocket() {
        return socket instanceof SSLSocket ? (SSLSocket) socket : null;
    }

    /** Replaces the custom request headers of the same name by this one. */
    void setHeader(IntHeader header) {
        // Names are compared ignoring case, so setting "accept" removes an earlier "Accept" before
        // the new header is appended at the end of the list.
        requestHeaders.removeIf(h -> h.getName().equalsIgnoreCase(header.getName()));
        requestHeaders.add(header);
    }

    /** Opens the connection to the host set on the session, with TLS when SSL is enabled. */
    void connect(ConnectRequest request) {
        // Unlike execute, no URL is parsed here: the host and port already set on the session are
        // used, and open returns at once when the socket already leads there.
        secure = sslSettings.enabled;
        try {
            open();
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /** Sends a GET, or a POST for a request made with post data. */
    void send(HttpRequest request) {
        execute(request.method, request);
    }

    void sendPut(HttpRequest request) {
        execute("PUT", request);
    }

    /**
     * Nulling socket and connectedTo makes isConnected false, so the next open always builds a new
     * connection.
     */
    void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // the socket is dropped all the same
            }
        }
        socket = null;
        connectedTo = null;
    }

    /** Clears the request settings and the last response, and closes the connection. */
    void resetState() {
        // Host, credentials, proxy, TLS and authentication settings are kept; only the per-request
        // data and the last response are cleared.
        disconnect();
        requestHeaders.clear();
        responseHeaders.clear();
        requestBody = null;
        requestPath = "";
        contentType = "";
        accept = "";
        responseCode = 0;
        responseMessage = "";
        responseBody = new byte[0];
        authenticated = false;
    }

    void flushBuffer() {
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (IOException e) {
                throw failure(e);
            }
        }
    }

    /** Reads an X.509 certificate, PEM or Base64 DER text, and returns its subject name. */
    String parseCertificate(String text) {
        try {
            // PEM text is passed to CertificateFactory as ASCII bytes; anything else is
            // MIME-Base64 decoded to DER first. A bad Base64 string raises
            // IllegalArgumentException, which becomes a CommunicationException below.
            byte[] data = text.contains("-----BEGIN") ? text.getBytes(StandardCharsets.US_ASCII) : Base64.getMimeDecoder().decode(text);
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(data));
            return cert.getSubjectX500Principal().getName();
        } catch (CertificateException | IllegalArgumentException | NullPointerException e) {
            throw new CommunicationException("The certificate is invalid: " + e.getMessage());
        }
    }

    private void execute(String method, HttpRequest request) {
        String url = request.url;
        try {
            // For a non-GET request without a set body, the input stream is read in full once,
            // before the loop, so that redirects and the Digest retry can resend the same bytes.
            byte[] body = !"GET".equals(method) && requestBody == null && inputStream != null ? inputStream.readAllBytes() : requestBody;
            String digestChallenge = null;
            for (int redirects = 0; ; ) {
                // target runs on every pass, because a redirect can change scheme, host, port and
                // path.
                target(url);
                String authorization = authorization(method, digestChallenge);
                // This must be computed before open, because open replaces a socket whose key no
                // longer matches; only a reused connection earns the retry below.
                boolean reused = isConnected() && key().equals(connectedTo);
                open();
                try {
                    exchange(method, request, body, authorization);
                } catch (EOFException | SocketException e) {
                    // A kept connection the server has closed meanwhile is opened again once.
                    if (!reused) {
                        throw e;
                    }
                    disconnect();
                    open();
                    exchange(method, request, body, authorization);
                }
                // true only when an Authorization header was sent and the answer was not 401; a
                // Basic request without a username, for example, leaves it false.
                authenticated = authorization != null && responseCode != 401;
                String challenge = header("WWW-Authenticate");
                if (responseCode == 401 && challenge != null) {
                    events.onAuthenticate(host, String.valueOf(getPort()), username, getAuthScheme(), challenge, false);
                    authRealm = challengeParams(challenge).getOrDefault("realm", authRealm);
                    // With Digest, the first request carries no Authorization header. The server's
                    // Digest challenge is stored and the loop runs again without counting a
                    // redirect; because digestChallenge is then set, a second 401 ends the loop.
                    if (authSettings.scheme == 1 && digestChallenge == null && challenge.regionMatches(true, 0, "Digest", 0, 6)) {
                        digestChallenge = challenge;
                        continue;
                    }
                }
                String location = header("Location");
                // Only a 3xx with a Location header is followed; the listener may cancel by
                // setting abort[0] to true.
                if (responseCode >= 300 && responseCode < 400 && location != null && redirects++ < MAX_REDIRECTS) {
                    boolean[] abort = {false};
                    events.onRedirect(location, abort);
                    if (!abort[0]) {
                        url = URI.create(key() + requestPath).resolve(location).toString();
                        // 303 always becomes a GET without a body, and 300, 301 and 302 do so only
                        // for a POST; 307 and 308 keep the method and body.
                        if (responseCode == 303 || (responseCode < 303 && "POST".equals(method))) {
                            method = "GET";
                            body = null;
                        }
                        continue;
                    }
                }
                break;
            }
        } catch (CommunicationException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw failure(e);
        }
        // Checked after redirects and the Digest retry, so only the final status decides; the
        // listener hears onError before the exception is thrown.
        if (responseCode >= 400) {
            events.onError(responseCode, responseMessage);
            throw new CommunicationException(ErrorCategory.HTTP, responseCode,
                PropertyUtil.format("HTTP protocol error. {0} {1}", responseCode, responseMessage));
        }
    }

    /** Takes scheme, host, port and path from the URL; an empty or relative URL keeps the session's host. */
    private void target(String url) {
        String path = url;
        // Once a URL has switched secure on, it stays on for a later relative URL; an absolute URL
        // sets it again from its own scheme.
        secure |= sslSettings.enabled;
        if (!PropertyUtil.isEmpty(url) && !url.startsWith("/")) {
            URI uri = URI.create(url);
            secure = sslSettings.enabled || "https".equalsIgnoreCase(uri.getScheme());
            host = uri.getHost();
            // URI.getPort returns -1 when the URL names no port; storing 0 makes getPort fall back
            // to 443 or 80.
            port = Math.max(uri.getPort(), 0);
            path = (uri.getRawPath().isEmpty() ? "/" : uri.getRawPath()) + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        }
        // An empty path keeps the previous request path, or "/" when there is none yet.
        requestPath = !PropertyUtil.isEmpty(path) ? path : requestPath.isEmpty() ? "/" : requestPath;
    }

    private String key() {
        return (secure ? "https://" : "http://") + host + ":" + getPort();
    }

    /** Opens a connection to the target unless the open one already leads there. */
    private void open() throws IOException {
        if (isConnected() && key().equals(connectedTo)) {
            return;
        }
        disconnect();
        // maxRetries counts extra attempts: with 0 there is one try, with 2 up to three, and the
        // last IOException is rethrown.
        for (int attempt = 0; ; attempt++) {
            try {
                socket = openSocket();
                break;
            } catch (IOException e) {
                if (attempt >= maxRetries) {
                    throw e;
                }
            }
        }
        in = new BufferedInputStream(socket.getInputStream());
        connectedTo = key();
        events.onConnected(0, "Connected to " + host + ":" + getPort() + ".");
    }

    private Socket openSocket() throws IOException {
        Socket raw = new Socket();
        String proxyHost = getProxyHost();
        boolean proxied = !proxyHost.isEmpty();
        // A proxy name of "p:8080" gives port 8080; "p" alone has no colon part and gives 80.
        int proxyPort = proxied && proxyName.length() > proxyHost.length() ? Integer.parseInt(proxyName.substring(proxyHost.length() + 1)) : 80;
        try {
            // Through a proxy, the TCP connection goes to the proxy. Plain HTTP then uses it
            // directly, with absolute URIs in the request line (see exchange); HTTPS first opens a
            // tunnel.
            raw.connect(new InetSocketAddress(proxied ? proxyHost : host, proxied ? proxyPort : getPort()), connectTimeout * 1000);
            raw.setSoTimeout(timeout * 1000);
            if (!secure) {
                return raw;
            }
            if (proxied) {
                // A tunnel through the proxy carries the TLS connection.
                OutputStream out = raw.getOutputStream();
                // The CONNECT request ends with an empty line, after the optional
                // Proxy-Authorization line that proxyAuthorization supplies with its own CRLF.
                out.write(("CONNECT " + host + ":" + getPort() + " HTTP/1.1\r\nHost: " + host + ":" + getPort() + "\r\n"
                    + proxyAuthorization() + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                InputStream reply = raw.getInputStream();
                // readLine reads the raw stream one byte at a time, so no byte past the proxy's
                // reply is consumed before TLS takes over the same socket.
                String status = readLine(reply);
                for (String line = status; line != null && !line.isEmpty(); line = readLine(reply)) {
                    // the proxy's headers are skipped
                }
                // Only a 2xx status line, such as "HTTP/1.1 200 Connection established", opens the
                // tunnel; a missing reply or any other status fails.
                if (status == null || !status.matches("HTTP/\\S+ 2\\d\\d.*")) {
                    throw new IOException("The proxy refused the tunnel: " + status);
                }
            }
            // The TLS socket is layered over the raw one with autoClose true, so closing it also
            // closes the TCP connection; host and port are passed for the handshake and for name
            // checks.
            SSLSocket ssl = (SSLSocket) sslContext().getSocketFactory().createSocket(raw, host, getPort(), true);
            SSLParameters parameters = ssl.getSSLParameters();
            // The "HTTPS" endpoint identification makes the TLS layer check the host name against
            // the server certificate, on top of the chain check in sslContext.
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            ssl.startHandshake();
            certificate = ssl.getSession().getPeerCertificates()[0].getEncoded();
            return ssl;
        } catch (IOException | RuntimeException e) {
            // The raw socket is closed on every failure path, so a failed TLS handshake or tunnel
            // leaks no connection. Checked exceptions from sslContext that are not IOExceptions
            // are wrapped in one so the retry loop in open can see them.
            raw.close();
            throw e;
        } catch (Exception e) {
            raw.close();
            throw new IOException(e.getMessage(), e);
        }
    }

    /** A TLS context that lets the listener judge the server certificate and offers the client certificate, if any. */
    private SSLContext sslContext() throws Exception {
        // Initialising with a null KeyStore loads the platform's default trust store. A new
        // context is built for each socket opened.
        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustFactory.init((KeyStore) null);
        X509ExtendedTrustManager standard = (X509ExtendedTrustManager) trustFactory.getTrustManagers()[0];
        // Server checks are routed through serverCertificate so the listener sees every chain;
        // client checks and accepted issuers go to the default manager unchanged.
        TrustManager checking = new X509ExtendedTrustManager() {
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType, Socket s) throws CertificateException {
                serverCertificate(chain, () -> standard.checkServerTrusted(chain, authType, s));
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                serverCertificate(chain, () -> standard.checkServerTrusted(chain, authType, engine));
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                serverCertificate(chain, () -> standard.checkServerTrusted(chain, authType));
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType, Socket s) throws CertificateException {
                standard.checkClientTrusted(chain, authType, s);
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                standard.checkClientTrusted(chain, authType, engine);
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                standard.checkClientTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return standard.getAcceptedIssuers();
            }
        };
        KeyManager[] keys = null;
        if (!PropertyUtil.isEmpty(sslSettings.storeName)) {
            // The client certificate store: a PKCS#12 file, or a JKS file for store type 1.
            char[] storePassword = text(sslSettings.certificatePassword).toCharArray();
            // A null certificate password becomes an empty char array through text().
            KeyStore store = KeyStore.getInstance(sslSettings.storeType == 1 ? "JKS" : "PKCS12");
            try (InputStream file = new FileInputStream(sslSettings.storeName)) {
                store.load(file, storePassword);
            }
            KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyFactory.init(store, storePassword);
            keys = keyFactory.getKeyManagers();
        }
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null as the SecureRandom lets SSLContext use its default source.
        context.init(keys, new TrustManager[] {checking}, null);
        return context;
    }

    /** A check of the standard trust manager. */
    private interface TrustCheck {
        void run() throws CertificateException;
    }

    /** Raises onServerCertificate; an untrusted certificate is refused unless the listener clears abort. */
    private void serverCertificate(X509Certificate[] chain, TrustCheck standardCheck) throws CertificateException {
        // The default check runs first, and its error, if any, is kept so the listener is told why
        // the chain failed.
        CertificateException error = null;
        try {
            standardCheck.run();
        } catch (CertificateException e) {
            error = e;
        }
        // abort starts as true only for a failed check. For a self-signed chain, abort[0] is true,
        // and a listener that sets it to false lets the handshake go on; a listener that sets it
        // on a trusted chain refuses it with the generic exception.
        boolean[] abort = {error != null};
        events.onServerCertificate(chain[0].getEncoded(), chain[0].getSubjectX500Principal().getName(),
            chain[0].getIssuerX500Principal().getName(), error == null ? "" : error.getMessage(), abort);
        if (abort[0]) {
            throw error != null ? error : new CertificateException("The server certificate was rejected.");
        }
    }

    /** The Authorization value for the scheme set, or null when none is sent. */
    private String authorization(String method, String digestChallenge) {
        String user = domain.isEmpty() ? username : domain + "\\" + username;
        switch (authSettings.scheme) {
        case 0:
            return username.isEmpty() ? null
                : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        case 1:
            return digestChallenge == null ? null : digest(method, user, digestChallenge);
        case 4:
            // Codes 2 (PROPRIETARY) and 3 (NONE) reach the default and send no Authorization
            // header; NTLM fails the request instead.
            throw new CommunicationException("NTLM authentication is not available in this runtime.");
        case 5:
            return negotiate();
        default:
            return null;
        }
    }

    /** Answers a Digest challenge (RFC 7616) with MD5 or SHA-256, qop "auth" when offered. */
    private String digest(String method, String user, String challenge) {
        Map<String, String> params = challengeParams(challenge);
        // The challenge's algorithm name goes straight to MessageDigest.getInstance, so "MD5" and
        // "SHA-256" work, and a name Java does not know ends in the CommunicationException from
        // hash.
        String algorithm = params.getOrDefault("algorithm", "MD5");
        String realm = params.getOrDefault("realm", "");
        String nonce = params.getOrDefault("nonce", "");
        // The qop list is wrapped in commas so that "auth" must stand as its own entry:
        // "auth,auth-int" matches, while "auth-int" alone does not.
        boolean qop = params.containsKey("qop") && (", " + params.get("qop") + ",").matches(".*[ ,]auth\\s*,.*");
        String cnonce = Long.toHexString(new SecureRandom().nextLong());
        String ha1 = hash(algorithm, user + ":" + realm + ":" + password);
        String ha2 = hash(algorithm, method + ":" + requestPath);
        // With qop, the response is H(HA1:nonce:00000001:cnonce:auth:HA2), otherwise
        // H(HA1:nonce:HA2). The nonce count stays 00000001 because each challenge is answered
        // once.
        String response = hash(algorithm, ha1 + ":" + nonce + (qop ? ":00000001:" + cnonce + ":auth:" : ":") + ha2);
        return "Digest username=\"" + user + "\", realm=\"" + realm + "\", nonce=\"" + nonce + "\", uri=\"" + requestPath
            + "\", algorithm=" + algorithm + ", response=\"" + response + "\""
            + (qop ? ", qop=auth, nc=00000001, cnonce=\"" + cnonce + "\"" : "")
            + (params.containsKey("opaque") ? ", opaque=\"" + params.get("opaque") + "\"" : "");
    }

    /** The name=value parameters of an authentication challenge, names in lower case. */
    private static Map<String, String> challengeParams(String challenge) {
        Map<String, String> params = new HashMap<>();
        Matcher m = CHALLENGE_PARAM.matcher(challenge);
        while (m.find()) {
            // Names are lower-cased and values keep their case; a repeated name keeps its last
            // value. For example, 'Digest realm="r", nonce=n1' gives realm=r and nonce=n1.
            params.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        }
        return params;
    }

    private static String hash(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lower-case hex digits, as Digest requires; an MD5 result is 32
            // characters.
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new CommunicationException("Unsupported digest algorithm: " + algorithm);
        }
    }

    /** A SPNEGO token for the host's HTTP service, from the Kerberos credentials that GSS-API finds. */
    private String negotiate() {
        try {
            GSSManager manager = GSSManager.getInstance();
            // "HTTP@host" is a host-based service name, and the Oid selects SPNEGO.
            GSSContext gss = manager.createContext(manager.createName("HTTP@" + host, GSSName.NT_HOSTBASED_SERVICE),
                new Oid("1.3.6.1.5.5.2"), null, GSSContext.DEFAULT_LIFETIME);
            // One token is made from empty input and the context is disposed right after, so a
            // token the server sends back is never fed to it.
            byte[] token = gss.initSecContext(new byte[0], 0, 0);
            gss.dispose();
            return "Negotiate " + Base64.getEncoder().encodeToString(token);
        } catch (GSSException e) {
            throw new CommunicationException(e);
        }
    }

    private String proxyAuthorization() {
        // Basic is used whatever proxyAuthScheme holds, unless that is "NONE" (any case); the
        // value carries its own CRLF so it can be appended to a header block.
        return proxyUser.isEmpty() || proxyAuthScheme.equalsIgnoreCase("NONE") ? ""
            : "Proxy-Authorization: Basic "
                + Base64.getEncoder().encodeToString((proxyUser + ":" + proxyPassword).getBytes(StandardCharsets.UTF_8)) + "\r\n";
    }

    /** Writes one request and reads its response. */
    private void exchange(String method, HttpRequest request, byte[] body, String authorization) throws IOException {
        // Only plain HTTP through a proxy sends an absolute URI; HTTPS travels through the CONNECT
        // tunnel and uses the plain path.
        boolean proxied = !secure && !getProxyHost().isEmpty();
        String requestLine = method + " " + (proxied ? key() + requestPath : requestPath) + " HTTP/1.1";
        StringBuilder head = new StringBuilder(requestLine).append("\r\n");
        // A default port is left out of Host, e.g. "h" for 443 over TLS but "h:8443" otherwise.
        addHeader(head, "Host", host + (getPort() == (secure ? 443 : 80) ? "" : ":" + getPort()));
        addHeader(head, "User-Agent", userAgent);
        addHeader(head, "Accept", PropertyUtil.isEmpty(request.accept) ? accept : request.accept);
        if (!"GET".equals(method)) {
            addHeader(head, "Content-Type", PropertyUtil.isEmpty(request.contentType) ? contentType : request.contentType);
            // Sent for every non-GET method, as 0 when there is no body, so the server need not
            // wait for the connection to close.
            addHeader(head, "Content-Length", String.valueOf(body == null ? 0 : body.length));
        }
        addHeader(head, "Authorization", authorization);
        if (!persistent) {
            addHeader(head, "Connection", "close");
        }
        for (RequestHeader header : requestHeaders) {
            addHeader(head, header.getName(), header.getValue());
        }
        // The Proxy-Authorization line, when present, comes last, then the empty line that ends
        // the head.
        head.append(proxied ? proxyAuthorization() : "").append("\r\n");
        events.onLog(1, "Request", requestLine);
        OutputStream out = socket.getOutputStream();
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        // A body is never written for GET, even one left over from an earlier redirect or read
        // from the input stream.
        if (body != null && !"GET".equals(method)) {
            out.write(body);
            events.onTransfer(0, body.length, 100, body);
        }
        out.flush();
        readResponse(method);
    }

    private static void addHeader(StringBuilder head, String name, String value) {
        if (!PropertyUtil.isEmpty(value)) {
            head.append(name).append(": ").append(value).append("\r\n");
        }
    }

    private void readResponse(String method) throws IOException {
        String status;
        do {
            // Interim 1xx responses are read and passed over.
            status = readLine(in);
            if (status == null) {
                throw new EOFException("The server closed the connection.");
            }
            // "HTTP/1.1 200 OK" splits into code 200 and message "OK"; a reason phrase with spaces
            // stays whole in the third part.
            String[] parts = status.split(" ", 3);
            responseCode = Integer.parseInt(parts[1]);
            responseMessage = parts.length > 2 ? parts[2] : "";
            // Cleared for each status line, so after a 100 Continue only the final response's
            // headers remain for header().
            responseHeaders.clear();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = Math.max(line.indexOf(':'), 0);
                ResponseHeader header = new ResponseHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                responseHeaders.add(header);
                events.onHeader(header.getName(), header.getValue());
            }
        } while (responseCode / 100 == 1);
        events.onLog(1, "Response", status);
        events.onStatus(responseCode, responseMessage);

        // With a caller's output stream, the body is written there and responseBody ends up empty;
        // otherwise it is collected in memory.
        OutputStream sink = outputStream != null ? outputStream : new ByteArrayOutputStream();
        String length = header("Content-Length");
        // Either side may ask to close, and the client sent "Connection: close" itself when not
        // persistent.
        boolean close = !persistent || "close".equalsIgnoreCase(header("Connection"));
        events.onStartTransfer(responseCode);
        if ("HEAD".equals(method) || responseCode == 204 || responseCode == 304) {
            // no body
        } else if ("chunked".equalsIgnoreCase(header("Transfer-Encoding"))) {
            long total = 0;
            // Each size line is hex with optional extensions after ';', e.g. "1a;x=y" means 26
            // bytes. The readLine after each chunk consumes its trailing CRLF, and a size of 0
            // ends the loop.
            for (long size; (size = Long.parseLong(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                // expected is -1 for chunked bodies, so onTransfer reports 0 percent while the
                // total keeps growing across chunks.
                total = copy(sink, size, total, -1);
            }
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                // trailers are passed over
            }
        } else if (length != null) {
            copy(sink, Long.parseLong(length), 0, Long.parseLong(length));
        } else {
            // Without a length or chunking, the body ends where the connection ends, so the socket
            // cannot be kept.
            copy(sink, -1, 0, -1);
            close = true;
        }
        // The body is decoded as UTF-8 for onResponse only; responseBody keeps the raw bytes.
        responseBody = sink instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) sink).toByteArray() : new byte[0];
        if (close) {
            disconnect();
        }
        events.onResponse(new String(responseBody, StandardCharsets.UTF_8), responseCode, responseMessage);
    }

    /** Copies count bytes (all up to the end when negative) from the connection, raising onTransfer; returns the new total. */
    private long copy(OutputStream sink, long count, long total, long expected) throws IOException {
        byte[] buffer = new byte[8192];
        // A count of 0 reads nothing, and a negative count reads to the end of the stream. The
        // cast to int is safe because each read asks for at most the buffer length.
        while (count != 0) {
            int n = in.read(buffer, 0, (int) (count < 0 ? buffer.length : Math.min(count, buffer.length)));
            if (n < 0) {
                // Running out before a positive count is used up means a short body, e.g.
                // Content-Length 100 with only 60 bytes sent.
                if (count > 0) {
                    throw new IOException("The response body ended early.");
                }
                break;
            }
            sink.write(buffer, 0, n);
            total += n;
            count -= count > 0 ? n : 0;
            // The percentage comes from the total and the expected size: 4096 of 16384 gives 25.
            // The listener gets a copy of only the bytes just read.
            events.onTransfer(1, total, expected > 0 ? (int) (total * 100 / expected) : 0, Arrays.copyOf(buffer, n));
        }
        return total;
    }

    /** The value of the first response header of that name, or null. */
    private String header(String name) {
        for (ResponseHeader header : responseHeaders) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    /** One line of the response without its line end, or null at the end of the stream. */
    private static String readLine(InputStream stream) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // Reads one byte at a time up to LF and drops every CR, so "OK\r\n" gives "OK". A final
        // line without LF is still returned, and null comes only at the end of an empty stream.
        for (int b = stream.read(); b != '\n'; b = stream.read()) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private CommunicationException failure(Exception e) {
        // The connection is dropped before the listener hears the error; the caller throws the
        // returned exception.
        disconnect();
        events.onError(0, String.valueOf(e.getMessage()));
        // A failure without a message falls back to toString, so the text is never null.
        return new CommunicationException(ErrorCategory.HTTP, 0, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The TLS settings of a session: enabled, cipher suite and the client certificate store. */
    static final class SslSettings {
        private boolean enabled;
        private int cipherSuite;
        private String certificate;
        private String certificatePassword;
        private int storeType;
        private String storeName;

        void setEnabled(boolean enabled) { this.enabled = enabled; }
        void setCipherSuite(int cipherSuite) { this.cipherSuite = cipherSuite; }
        void setCertificate(String certificate) { this.certificate = certificate; }
        void setCertificatePassword(String certificatePassword) { this.certificatePassword = certificatePassword; }
        void setStoreType(int storeType) { this.storeType = storeType; }
        void setStoreName(String storeName) { this.storeName = storeName; }
    }

    /** The authentication settings of a session: the scheme code and what the schemes may use. */
    static final class AuthSettings {
        private int scheme;
        private boolean tokenEnabled;
        private String realm;
        private int agentType;
        private String workstation;
        private int version;
        private String initString;

        void setScheme(int scheme) {
            // Only codes 0 to 5 are accepted, the indexes of AUTH_SCHEMES; anything else throws
            // and the old scheme is kept.
            if (scheme < 0 || scheme >= AUTH_SCHEMES.length) {
                throw new CommunicationException("The Enum value " + scheme + " is invalid.");
            }
            this.scheme = scheme;
        }

        void setTokenEnabled(boolean tokenEnabled) { this.tokenEnabled = tokenEnabled; }
        void setRealm(String realm) { this.realm = realm; }
        void setAgentType(int agentType) { this.agentType = agentType; }
        void setWorkstation(String workstation) { this.workstation = workstation; }
        void setVersion(int version) { this.version = version; }
        void setInitString(String initString) { this.initString = initString; }
    }
}
