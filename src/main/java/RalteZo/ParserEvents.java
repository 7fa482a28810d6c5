package RalteZo;

/**
 * Events a ParserEngine raises while it runs a submitted command.
 */
public interface ParserEvents {
    void onStatus(int status);
    void onError(int code, String description);
    void onMessage(int code, String name, String value);
    void onProgress(int direction, long bytesTransferred, long totalBytes, int percentDone);
    void onVerify(byte[] encoded, String subject, String issuer, String status, boolean[] accept);
    void onLog(String message);
    void onComplete(int status);
    void onData(int direction, long position, int length, byte[] data);
}
