/*
 * Callback contract a listener implements to receive connection status, response bodies, headers,
 * log text, redirects, authentication and certificate checks, and transfer progress from an HTTP
 * session, all as plain values.
 */
package RalteZo;

/**
 * The events an HTTP session raises while it connects, sends and receives.
 */
public interface ConnectionEvents {

    void onConnected(int statusCode, String description);

    void onResponse(String body, int responseCode, String responseMessage);

    void onError(int errorCode, String description);

    void onStartTransfer(int responseCode);

    void onStatus(int responseCode, String responseMessage);

    void onHeader(String name, String value);

    void onLog(int level, String operation, String text);

    /**
     * The abort flag arrives as a one-element array, so a value the listener stores in it is
     * visible to whoever passed that array.
     */
    void onRedirect(String location, boolean[] abort);

    void onAuthenticate(String remoteHost, String remotePort, String username, String scheme, String challenge, boolean abort);

    /**
     * The certificate comes as its encoded bytes plus subject, issuer and status text, with the
     * same array-style abort flag as onRedirect.
     */
    void onServerCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] abort);

    void onMessage(String text);

    void onNotify(int notifyMessageId);

    void onTransferStatus(String bytesTransferred, int direction, String text);

    void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] data);
}
