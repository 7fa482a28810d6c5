package RalteZo;

/**
 * Events a DataProcessor raises while it encrypts or decrypts a file.
 */
public interface DataProcessorEvents {
    /**
     * DataProcessor sends type 0 on success and type 1 on failure.
     */
    void onMessage(int type, String message);
    /**
     * count is bytes processed so far; percent is 0 to 100.
     */
    void onProgress(long count, int percent);
}
