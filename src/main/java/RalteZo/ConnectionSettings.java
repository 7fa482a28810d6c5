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
	 * @param 	ENABLED		The domain for the username; example, MYDOMAIN\MyUsername.
	 */
	public void setDomain(String ENABLED) {
		try {
			session.setDomain(ENABLED);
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
	 * @param 	ENABLED	The password to use for authentication.
	 */
	public void setPassword(String ENABLED) {
		try {
			session.setPassword(ENABLED);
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
	 * @param 	ENABLED	timeout period
	 */
	public void setTimeout(int ENABLED) {
		try {
			session.setTimeout(ENABLED);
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
	 * @param 	ENABLED	The host name or address.
	 */
	public void setHost(String ENABLED) {
		try {
			session.setHost(ENABLED);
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
	 * @param 	ENABLED	Set to true to enable SSL.
	 */
	public void setSslEnabled(boolean ENABLED) {
		try {
			session.getSslSettings().setEnabled(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the cipher suite.
	 * 
	 * @param 	ENABLED	The cipher suite.
	 */
	public void setCipherSuite(int ENABLED) {
		try {
			session.getSslSettings().setCipherSuite(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the client certificate
	 */
	public void setClientCertificate(String ENABLED) {
		try {
			session.getSslSettings().setCertificate(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the client certificate's password
	 * 
	 * @param 	ENABLED 	The password for a certificate file
	 */
	public void setClientCertificatePassword(String ENABLED) {
		try {
			session.getSslSettings().setCertificatePassword(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the client certificate's store.
	 * 
	 * @param 	ENABLED	The client certificate's store.
	 */
	public void setCertificateStoreType(int ENABLED) {
		try {
			session.getSslSettings().setStoreType(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the name of the client certificate's store.
	 * 
	 * @param 	ENABLED	The name of the client certificate's store.
	 */
	public void setCertificateStoreName(String ENABLED) {
		try {
			session.getSslSettings().setStoreName(ENABLED);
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
	 * @param 	ENABLED	The maximum number of connection retry attempts.
	 */
	public void setMaxRetries(int ENABLED) {
		try {
			session.setMaxRetries(ENABLED);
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
	 * @param 	ENABLED	The authentication realm.
	 */
	public void setAuthRealm(String ENABLED) {
		try {
			session.setAuthRealm(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the authentication mode.
	 * 
	 * @param 	ENABLED	The authentication mode.
	 */
	public void setAuthMode(String ENABLED) {
		try {
			session.setAuthMode(ENABLED);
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
	 * @param 	ENABLED	The username to use for authentication.
	 */
	public void setUsername(String ENABLED) {
		try {
			session.setUsername(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the User-Agent request header.
	 * 
	 * @param 	ENABLED The User-Agent request header.
	 */
	public void setUserAgent(String ENABLED) {
		try {
			session.setUserAgent(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the value of the Accept header.
	 * 
	 * @param 	ENABLED	The value of the Accept header.
	 */
	public void setAccept(String ENABLED) {
		try {
			session.setAccept(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the Content-Type header.
	 * 
	 * @param 	ENABLED The Content-Type header.
	 */
	public void setContentType(String ENABLED) {
		try {
			session.setContentType(ENABLED);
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
		return ((ResponseHeader) session.getResponseHeaders().get(index)).getName();
	}
	
	
	/**
	 * Returns the value of a response header.
	 * 
	 * @param 	index	The header's index.
	 */
	public String getHeaderValue(int index) {
		return ((ResponseHeader) session.getResponseHeaders().get(index)).getValue();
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
	 * @param 	ENABLED	Sets the request path.
	 */
	public void setRequestPath(String ENABLED) {
		try {
			session.setRequestPath(ENABLED);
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
	 * @param 	ENABLED	The request body.
	 */
	public void setRequestBody(byte[] ENABLED) {
		try {
			// The array is cloned, so later changes by the caller do not change the body that is
			// sent. Null stays null.
			session.setRequestBody(ENABLED == null ? null : (byte[]) ENABLED.clone());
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
	 * @param 	ENABLED The authentication scheme of the request with an integer value.
	 */
	public void setAuthScheme(int ENABLED) {
		try {
			session.getAuthSettings().setScheme(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the authentication scheme of the request with a string value.
	 * 
	 * @param 	ENABLED The authentication scheme of the request with a string value.
	 */
	public void setAuthSchemeName(String ENABLED) {
		// Names are matched without regard to case and mapped to codes 0 to 5 in the order shown.
		// Null or unknown names raise an error that is wrapped like the other setters.
		try {
			if (ENABLED == null) {
				throw new CommunicationException("The Enum string value can't be null.");
			}
			else if (ENABLED.equalsIgnoreCase("BASIC")) {
				setAuthScheme(0);
			}
			else if (ENABLED.equalsIgnoreCase("DIGEST")) {
				setAuthScheme(1);
			}
			else if (ENABLED.equalsIgnoreCase("PROPRIETARY")) {
				setAuthScheme(2);
			}
			else if (ENABLED.equalsIgnoreCase("NONE")) {
				setAuthScheme(3);
			}
			else if (ENABLED.equalsIgnoreCase("NTLM")) {
				setAuthScheme(4);
			}
			else if (ENABLED.equalsIgnoreCase("NEGOTIATE")) {
				setAuthScheme(5);
			}
			else {
				throw new CommunicationException("The Enum string value '" + ENABLED + "' is invalid.");
			}
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Enables or disables the authentication token.
	 * 
	 * @param 	ENABLED	Whether the authentication token is used.
	 */
	public void setAuthTokenEnabled(boolean ENABLED) {
		try {
			session.getAuthSettings().setTokenEnabled(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the operating system realm.
	 * 
	 * @param 	ENABLED	The operating system realm.
	 */
	public void setOsRealm(String ENABLED) {
		try {
			session.getAuthSettings().setRealm(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the type of agent.
	 * 
	 * @param 	ENABLED	The type of agent.
	 */
	public void setAgentType(int ENABLED) {
		try {
			session.getAuthSettings().setAgentType(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the name of the workstation.
	 * 
	 * @param 	ENABLED	The name of the workstation.
	 */
	public void setWorkstation(String ENABLED) {
		try {
			session.getAuthSettings().setWorkstation(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the version number.
	 * 
	 * @param 	ENABLED	The version number.
	 */
	public void setVersion(int ENABLED) {
		try {
			session.getAuthSettings().setVersion(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets an initialization string.
	 * 
	 * @param 	ENABLED Sets an initialization string.
	 */
	public void setInitString(String ENABLED) {
		try {
			session.getAuthSettings().setInitString(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the initialization token.
	 * 
	 * @param 	ENABLED	The initialization token.
	 */
	public void setInitToken(String ENABLED) {
		try {
			session.setInitToken(ENABLED);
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
	 * @param 	ENABLED	The HTTP response code.
	 */
	public void setResponseCode(int ENABLED) {
		try {
			session.setResponseCode(ENABLED);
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
	 * @param 	ENABLED	The timeout period to connect to the server.
	 */
	public void setConnectTimeout(int ENABLED) {
		try {
			session.setConnectTimeout(ENABLED);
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
	 * @param 	ENABLED	The time-out value of the server certificate.
	 */
	public void setCertificateTimeout(long ENABLED) {
		try {
			session.setCertificateTimeout(ENABLED);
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
	 * @param 	ENABLED	The username to use for authenticating with the proxy.
	 */
	public void setProxyUser(String ENABLED) {
		try {
			session.setProxyUser(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the name of proxy.
	 * 
	 * @param 	ENABLED	The name of proxy.
	 */
	public void setProxyName(String ENABLED) {
		try {
			session.setProxyName(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the authentication scheme to use with the proxy.
	 * 
	 * @param 	ENABLED	The authentication scheme to use with the proxy.
	 */
	public void setProxyAuthScheme(String ENABLED) {
		try {
			session.setProxyAuthScheme(ENABLED);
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
	 * @param 	ENABLED	The authentication name to use with the proxy.
	 */
	public void setProxyAuthName(String ENABLED) {
		try {
			session.setProxyAuthName(ENABLED);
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
	public String parseCertificate(String ENABLED) {
		try {
			return session.parseCertificate(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the path for access cert.
	 * 
	 * @param 	ENABLED	The path for the access cert file 
	 */
	public void setAccessCertPath(String ENABLED) {
		try {
			session.setAccessCertPath(ENABLED);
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
	 * @param 	ENABLED	The path for the key file 
	 */
	public void setKeyPath(String ENABLED) {
		try {
			session.setKeyPath(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the path for the client ID file.
	 * 
	 * @param 	ENABLED	The path for the client ID file.
	 */
	public void setClientIdPath(String ENABLED) {
		try {
			session.setClientIdPath(ENABLED);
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
	 * @param 	ENABLED	The audience
	 */
	public void setAudience(String ENABLED) {
		try {
			session.setAudience(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the output format.
	 * 
	 * @param 	ENABLED The output format.
	 */
	public void setOutputFormat(String ENABLED) {
		try {
			session.setOutputFormat(ENABLED);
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
	 * @param 	ENABLED	The output stream.
	 */
	public void setOutputStream(OutputStream ENABLED) {
		try {
			session.setOutputStream(ENABLED);
		}
		catch (CommunicationException ex) {
			throw new WrappedException(ex);
		}
	}
	
	
	/**
	 * Sets the <code>InputStream</code> used for reading.
	 * 
	 * @param 	ENABLED	The input stream.
	 */
	public void setInputStream(InputStream ENABLED) {
		try {
			session.setInputStream(ENABLED);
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
