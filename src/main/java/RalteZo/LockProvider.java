package RalteZo;

/**
 * A lock shared between processes, with the text content it protects.
 */
interface LockProvider {

    /**
     * Every method names the shared item by its identifier, and any call may throw.
     */
    boolean isReady(String identifier) throws Exception;

    String readContent(String identifier) throws Exception;

    void acquireLock(String identifier, int timeout) throws Exception;

    void writeContent(String identifier, String content) throws Exception;

    void releaseLock(String identifier) throws Exception;
}
