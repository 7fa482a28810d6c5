package RalteZo;

import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocket;

/**
 * Settings and operations of an HTTP session; session events are forwarded to a listener.
 */
public class ConnectionSettings implements ConnectionEvents  {

	private HttpSession session = null;
	private ConnectionListener listener = null;
	
	/**
	 * Initializes a new instance of the <code>ConnectionSettings</code> class.
	 */
	public ConnectionSettings() {
		this((ConnectionListener) null);
	}
	
	/**
	 * Initializes a new instance of the <code>ConnectionSettings</code> class.
	 * 
	 * @param 	listener 	Used to receive event notifications.
	 */
	public ConnectionSettings(ConnectionListener listener) {
		this(listener, null);
	}
	
	/**
	 * Initializes a new instance of the <code>ConnectionSettings</code> class.
	 * 
	 * @param 	listener 	Used to receive event notifications.
	 * @param 	context   	A user-defined reference passed to the session; this instance is used when null.
	 */
	public ConnectionSettings(ConnectionListener listener, Object context) {
		this.listener = listener;
		try {
			// The session sends its events back to this object; the context falls back to this
			// instance.
			session = new HttpSession(this, (context == null) ? this : context);
			// The flag is raised while defaults are applied and lowered afterwards, even when a
			// setter fails.
			session.initializing = true;
			
			session.setAutoConnect(false);
			session.setDomain("");
			session.setPersistent(true);
			session.setPassword("");
			session.setTimeout(0);
			session.setMaxRetries(0);
			session.setUserAgent("");
			session.setRequestPath("");
			session.setProxyPassword("");
			session.setResponseCode(0);
			// The connect timeout defaults to 60; the other numeric defaults are zero, the strings
			// are empty, and auto-connect is off.
			session.setConnectTimeout(60); 
			session.setCertificateTimeout(0L);
			session.setProxyUser("");
			session.setProxyAuthName("");
		}
		catch (CommunicationException e) {}
		// Runs after the try, so the flag is cleared whether or not a default setter threw.
		session.initializing = false;
	}	
	
	
	/**
	 * Sets the listener for asynchronous event notifications.
	 * 
	 * @param 	listener 	Used to receive event notifications.
	 */
	public void setListener(ConnectionListener listener) {
		// A null listener is allowed; the event methods then do nothing.
		this.listener = listener;
	}
	
	
	/**
	 * Sets the domain for user.
	 * 
	 * @param 	domain		The domain for the username; example, MYDOMAIN\MyUsername.
	 */
	public void setDomain(String domain) {
		try {
			session.setDomain(domain);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the domain for user.
	 */
	public String getDomain() {
		return session.getDomain();
	}
	
	
	/**
	 * Sets the password to use for authentication.
	 * 
	 * @param 	password	The password to use for authentication.
	 */
	public void setPassword(String password) {
		try {
			session.setPassword(password);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	/**
	 * Returns the port.
	 */
	public int getPort() {
		return session.getPort();
	}
	
	
	/**
	 * Sets the timeout period.
	 * 
	 * @param 	timeout	timeout period
	 */
	public void setTimeout(int timeout) {
		try {
			session.setTimeout(timeout);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	/**
	 * Specifies whether the connection has been established.
	 */
	public boolean isConnected() {
		return session.isConnected();
	}
	
	
	/**
	 * Returns the host name or address.
	 */
	public String getHost() {
		return session.getHost();
	}
	
	/**
	 * Sets the host name or address.
	 * 
	 * @param 	host	The host name or address.
	 */
	public void setHost(String host) {
		try {
			session.setHost(host);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Removes all custom request headers from the header collection.
	 */
	public void clearHeaders() {
		// Only request headers are cleared; response headers stay as they are.
		session.getRequestHeaders().clear();
	}
	
	
	/**
	 * Adds the specified request header and value to the collection.
	 * 
	 * @param 	name   The request header to set.
	 * @param 	value  The value of the request header.
	 */
	public void addHeader(String name, String value) {
		// Adds to the collection, so calling it twice with one name adds two entries.
		session.getRequestHeaders().add(new RequestHeader(name, value));
	}
	
	
	/**
	 * Establishes the connection to the server.
	 */
	public void connect() {
		try {
			session.connect(new ConnectRequest());
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Enables or disables SSL.
	 * 
	 * @param 	enabled	Set to true to enable SSL.
	 */
	public void setSslEnabled(boolean enabled) {
		try {
			session.getSslSettings().setEnabled(enabled);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the cipher suite.
	 * 
	 * @param 	cipherSuite	The cipher suite.
	 */
	public void setCipherSuite(int cipherSuite) {
		try {
			session.getSslSettings().setCipherSuite(cipherSuite);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the client certificate
	 */
	public void setClientCertificate(String certificate) {
		try {
			session.getSslSettings().setCertificate(certificate);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the client certificate's password
	 * 
	 * @param 	password 	The password for a certificate file
	 */
	public void setClientCertificatePassword(String password) {
		try {
			session.getSslSettings().setCertificatePassword(password);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the client certificate's store.
	 * 
	 * @param 	storeType	The client certificate's store.
	 */
	public void setCertificateStoreType(int storeType) {
		try {
			session.getSslSettings().setStoreType(storeType);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the name of the client certificate's store.
	 * 
	 * @param 	storeName	The name of the client certificate's store.
	 */
	public void setCertificateStoreName(String storeName) {
		try {
			session.getSslSettings().setStoreName(storeName);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the maximum number of connection retry attempts.
	 */
	public int getMaxRetries() {
		return session.getMaxRetries();
	}
	
	/**
	 * Sets the maximum number of connection retry attempts.
	 *  
	 * @param 	maxRetries	The maximum number of connection retry attempts.
	 */
	public void setMaxRetries(int maxRetries) {
		try {
			session.setMaxRetries(maxRetries);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the authentication realm.
	 */
	public String getAuthRealm() {
		return session.getAuthRealm();
	}
	
	
	/**
	 * Sets the authentication realm.
	 * 
	 * @param 	authRealm	The authentication realm.
	 */
	public void setAuthRealm(String authRealm) {
		try {
			session.setAuthRealm(authRealm);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the authentication mode.
	 * 
	 * @param 	authMode	The authentication mode.
	 */
	public void setAuthMode(String authMode) {
		try {
			session.setAuthMode(authMode);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Specifies whether authentication has been successful.
	 */
	public boolean isAuthenticated() {
		return session.isAuthenticated();
	}
	
	
	/**
	 * Sets the username to use for authentication.
	 * 
	 * @param 	username	The username to use for authentication.
	 */
	public void setUsername(String username) {
		try {
			session.setUsername(username);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the User-Agent request header.
	 * 
	 * @param 	userAgent The User-Agent request header.
	 */
	public void setUserAgent(String userAgent) {
		try {
			session.setUserAgent(userAgent);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the value of the Accept header.
	 * 
	 * @param 	accept	The value of the Accept header.
	 */
	public void setAccept(String accept) {
		try {
			session.setAccept(accept);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the Content-Type header.
	 * 
	 * @param 	contentType The Content-Type header.
	 */
	public void setContentType(String contentType) {
		try {
			session.setContentType(contentType);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the total number of response headers.
	 */
	public int getHeaderCount() {
		return session.getResponseHeaders().size();
	}
	

	/**
	 * Returns the name of a response header.
	 * 
	 * @param 	index	The header's index.
	 */
	public String getHeaderName(int index) {
		// The index must be within getHeaderCount; an out-of-range index fails in the collection
		// lookup.
		return session.getResponseHeaders().get(index).getName();
	}
	
	
	/**
	 * Returns the value of a response header.
	 * 
	 * @param 	index	The header's index.
	 */
	public String getHeaderValue(int index) {
		return session.getResponseHeaders().get(index).getValue();
	}
	
	
	/**
	 * Returns the request path.
	 */
	public String getRequestPath() {
		return session.getRequestPath();
	}
	
	
	/**
	 * Sets the request path.
	 * 
	 * @param 	requestPath	Sets the request path.
	 */
	public void setRequestPath(String requestPath) {
		try {
			session.setRequestPath(requestPath);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
		
	
	/**
	 * Returns the response body.
	 */
	public byte[] getResponseBody() {
		return session.getResponseBody();
	}
	
	
	/**
	 * Sets a copy of the request body.
	 * 
	 * @param 	body	The request body.
	 */
	public void setRequestBody(byte[] body) {
		try {
			// The array is cloned, so later changes by the caller do not change the body that is
			// sent. Null stays null.
			session.setRequestBody(body == null ? null : body.clone());
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Stores the specified custom request header and value into the
	 * header collection.
	 * 
	 * @param 	name    The request header to set.
	 * @param 	value   The value of the request header.
	 */
	public void setIntHeader(String name, int value) {
		try {
			// Goes through setHeader, unlike addHeader, which appends to the collection directly.
			session.setHeader(new IntHeader(name, value));
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the authentication scheme of the request with an integer value.
	 * 
	 * @param 	scheme The authentication scheme of the request with an integer value.
	 */
	public void setAuthScheme(int scheme) {
		try {
			session.getAuthSettings().setScheme(scheme);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the authentication scheme of the request with a string value.
	 * 
	 * @param 	schemeName The authentication scheme of the request with a string value.
	 */
	public void setAuthSchemeName(String schemeName) {
		// Names are matched without regard to case and mapped to codes 0 to 5 in the order shown.
		// Null or unknown names raise an error that is wrapped like the other setters.
		try {
			if (schemeName == null) {
				throw new CommunicationException("The Enum string value can't be null.");
			}
			else if (schemeName.equalsIgnoreCase("BASIC")) {
				setAuthScheme(0);
			}
			else if (schemeName.equalsIgnoreCase("DIGEST")) {
				setAuthScheme(1);
			}
			else if (schemeName.equalsIgnoreCase("PROPRIETARY")) {
				setAuthScheme(2);
			}
			else if (schemeName.equalsIgnoreCase("NONE")) {
				setAuthScheme(3);
			}
			else if (schemeName.equalsIgnoreCase("NTLM")) {
				setAuthScheme(4);
			}
			else if (schemeName.equalsIgnoreCase("NEGOTIATE")) {
				setAuthScheme(5);
			}
			else {
				throw new CommunicationException("The Enum string value '" + schemeName + "' is invalid.");
			}
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Enables or disables the authentication token.
	 * 
	 * @param 	enabled	Whether the authentication token is used.
	 */
	public void setAuthTokenEnabled(boolean enabled) {
		try {
			session.getAuthSettings().setTokenEnabled(enabled);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the operating system realm.
	 * 
	 * @param 	realm	The operating system realm.
	 */
	public void setOsRealm(String realm) {
		try {
			session.getAuthSettings().setRealm(realm);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the type of agent.
	 * 
	 * @param 	agentType	The type of agent.
	 */
	public void setAgentType(int agentType) {
		try {
			session.getAuthSettings().setAgentType(agentType);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the name of the workstation.
	 * 
	 * @param 	workstation	The name of the workstation.
	 */
	public void setWorkstation(String workstation) {
		try {
			session.getAuthSettings().setWorkstation(workstation);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the version number.
	 * 
	 * @param 	version	The version number.
	 */
	public void setVersion(int version) {
		try {
			session.getAuthSettings().setVersion(version);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets an initialization string.
	 * 
	 * @param 	initString Sets an initialization string.
	 */
	public void setInitString(String initString) {
		try {
			session.getAuthSettings().setInitString(initString);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the initialization token.
	 * 
	 * @param 	initToken	The initialization token.
	 */
	public void setInitToken(String initToken) {
		try {
			session.setInitToken(initToken);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sends a request to the specified URL.
	 * 
	 * @param 	url The URL to request
	 */
	public void sendGet(String url) {
		try {
			// Blocking calls such as this one may fire listener events on the caller's thread
			// before they return.
			session.send(new HttpRequest(url));
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sends a request with data to the specified URL.
	 * 
	 * @param 	postData    The data
	 * @param 	contentType The content type value.
	 * @param 	acceptType  The accept type value.
	 * @param 	url         The URL to send the message to.
	 */
	public void sendPost(int postData, String contentType, String acceptType, String url) {
		try {
			// The post data is an int and is passed to HttpRequest as is.
			session.send(new HttpRequest(postData, contentType, acceptType, url));
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sends a PUT request to the specified URL.
	 * 
	 * @param 	putData     The data
	 * @param 	contentType The content type value.
	 * @param 	acceptType  The accept type value.
	 * @param 	url         The URL to send the message to.
	 */
	public void sendPut(int putData, String contentType, String acceptType, String url) {
		try {
			// Uses sendPut, unlike sendPost, which goes through send.
			session.sendPut(new HttpRequest(putData, contentType, acceptType, url));
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the HTTP response code.
	 * 
	 * @param 	responseCode	The HTTP response code.
	 */
	public void setResponseCode(int responseCode) {
		try {
			session.setResponseCode(responseCode);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the HTTP response string.
	 */
	public String getResponseMessage() {
		return session.getResponseMessage();
	}
	
	
	/**
	 * Sets the timeout period to connect to the server.
	 * 
	 * @param 	connectTimeout	The timeout period to connect to the server.
	 */
	public void setConnectTimeout(int connectTimeout) {
		try {
			session.setConnectTimeout(connectTimeout);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the HTTP response code.
	 */
	public int getResponseCode() {
		return session.getResponseCode();
	}
	
	
	/**
	 * Returns the certificate of the server.
	 */
	public byte[] getCertificate() {
		return session.getCertificate();
	}
	
	
	/**
	 * Specifies the time-out value of the server certificate.
	 * 
	 * @param 	certificateTimeout	The time-out value of the server certificate.
	 */
	public void setCertificateTimeout(long certificateTimeout) {
		try {
			session.setCertificateTimeout(certificateTimeout);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the host name or address for a proxy.
	 */
	public String getProxyHost() {
		return session.getProxyHost();
	}
	
	
	/**
	 * Returns the username to use for authentication with the proxy.
	 */
	public String getProxyUser() {
		return session.getProxyUser();
	}
	
	
	/**
	 * Sets the username to use for authenticating with the proxy.
	 * 
	 * @param 	proxyUser	The username to use for authenticating with the proxy.
	 */
	public void setProxyUser(String proxyUser) {
		try {
			session.setProxyUser(proxyUser);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the name of proxy.
	 * 
	 * @param 	proxyName	The name of proxy.
	 */
	public void setProxyName(String proxyName) {
		try {
			session.setProxyName(proxyName);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the authentication scheme to use with the proxy.
	 * 
	 * @param 	proxyAuthScheme	The authentication scheme to use with the proxy.
	 */
	public void setProxyAuthScheme(String proxyAuthScheme) {
		try {
			session.setProxyAuthScheme(proxyAuthScheme);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the name of the authentication scheme.
	 */
	public String getAuthScheme() {
		return session.getAuthScheme();
	}
	
	
	/**
	 * Sets the authentication name to use with the proxy.
	 * 
	 * @param 	proxyAuthName	The authentication name to use with the proxy.
	 */
	public void setProxyAuthName(String proxyAuthName) {
		try {
			session.setProxyAuthName(proxyAuthName);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Returns the SSL socket.
	 */
	public SSLSocket getSslSocket() {
		return session.getSslSocket();
	}
	
	
	/**
	 * parse the certificate.
	 */
	public String parseCertificate(String certificate) {
		try {
			return session.parseCertificate(certificate);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the path for access cert.
	 * 
	 * @param 	accessCertPath	The path for the access cert file 
	 */
	public void setAccessCertPath(String accessCertPath) {
		try {
			session.setAccessCertPath(accessCertPath);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Closes the connection.
	 */
	public void disconnect() {
		try {
			session.disconnect();
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the path for the secret key.
	 * 
	 * @param 	keyPath	The path for the key file 
	 */
	public void setKeyPath(String keyPath) {
		try {
			session.setKeyPath(keyPath);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the path for the client ID file.
	 * 
	 * @param 	clientIdPath	The path for the client ID file.
	 */
	public void setClientIdPath(String clientIdPath) {
		try {
			session.setClientIdPath(clientIdPath);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Resets the session state.
	 */
	public void resetState() {
		try {
			session.resetState();
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the audience value.
	 * 
	 * @param 	audience	The audience
	 */
	public void setAudience(String audience) {
		try {
			session.setAudience(audience);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the output format.
	 * 
	 * @param 	outputFormat The output format.
	 */
	public void setOutputFormat(String outputFormat) {
		try {
			session.setOutputFormat(outputFormat);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Flushes the output buffer.
	 */
	public void flushBuffer() {
		try {
			session.flushBuffer();
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the <code>OutputStream</code> used for writing.
	 * 
	 * @param 	outputStream	The output stream.
	 */
	public void setOutputStream(OutputStream outputStream) {
		try {
			session.setOutputStream(outputStream);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the <code>InputStream</code> used for reading.
	 * 
	 * @param 	inputStream	The input stream.
	 */
	public void setInputStream(InputStream inputStream) {
		try {
			session.setInputStream(inputStream);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	



	/**
	 * Every event method below just forwards to the listener, if one is set.
	 */
	@Override
	public void onConnected(int responseCode, String responseMessage) {		
		if (listener != null) { 
			listener.onConnected(responseCode, responseMessage);
		}
	}
	
	
	@Override
	public void onResponse(String data, int responseCode, String responseMessage) {
		if (listener != null) { 
			listener.onResponse(data, responseCode, responseMessage);
		}
	}
	
	
	@Override
	public void onError(int responseCode, String responseMessage) {
		if (listener != null) { 
			listener.onError(responseCode, responseMessage);
		}
	}
	
	
	@Override
	public void onStartTransfer(int responseCode) {
		if (listener != null) { 
			listener.onStartTransfer(responseCode);
		}
	}
	
	
	@Override
	public void onStatus(int responseCode, String responseMessage) {
		if (listener != null) { 
			listener.onStatus(responseCode, responseMessage);
		}
	}
	
	
	@Override
	public void onHeader(String data, String value) {
		if (listener != null) { 
			listener.onHeader(data, value);
		}
	}
	
	
	@Override
	public void onLog(int bytesTransferred, String operation, String data) {
		if (listener != null) { 
			listener.onLog(bytesTransferred, operation, data);
		}
	}
	
	
	/**
	 * The abort array lets the listener cancel the redirect by setting its first element.
	 */
	@Override
	public void onRedirect(String data, boolean[] abort) {
		if (listener != null) { 
			listener.onRedirect(data, abort);
		}
	}
	
	
	@Override
	public void onAuthenticate(String remoteHost, String remotePort, String username, String auth, String data, boolean abort) {
		if (listener != null) { 
			listener.onAuthenticate(remoteHost, remotePort, username, auth, data, abort);
		}
	}
	
	
	/**
	 * As with redirects, the listener can reject the certificate through abort.
	 */
	@Override
	public void onServerCertificate(byte[] receivedData, String component, String text, String data, boolean[] abort) {
		if (listener != null) { 
			listener.onServerCertificate(receivedData, component, text, data, abort);
		}
	}
	
	
	@Override
	public void onMessage(String text) {
		if (listener != null) { 
			listener.onMessage(text);
		}
	}
	
	
	@Override
	public void onNotify(int notifyMessageId) {
		if (listener != null) { 
			listener.onNotify(notifyMessageId);
		}
	}
	
	
	@Override
	public void onTransferStatus(String bytesTransferred, int direction, String data) {
		if (listener != null) { 
			listener.onTransferStatus(bytesTransferred, direction, data);
		}
	}
	
	
	@Override
	public void onTransfer(int direction, long bytesTransferred, int percentProgress, byte[] data) {
		if (listener != null) { 
			listener.onTransfer(direction, bytesTransferred, percentProgress, data);
		}
	}

	
}
