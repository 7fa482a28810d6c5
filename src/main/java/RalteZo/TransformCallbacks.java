package RalteZo;

/**
 * The callbacks and switches of a transform component, registered with its ComponentBase.
 */
public interface TransformCallbacks {
    boolean isReadFromProgressEvent();
    boolean isWriteToProgressEvent();
    boolean isFlushPending();
    void setFlushPending(boolean flushPending);
    boolean isTransformEnabled();
    void setTransformEnabled(boolean transformEnabled);
    int getLogLevel();
    void onLog(String text, int level);
    void onData(int status, int bytesRead, boolean[] flags);
    void onInput(String text);
    String getText();
    void onOutput(String text);
}
