package RalteZo;

/**
 * Events a RecordReader raises while it reads records.
 */
public interface ParseListener {
    void onMessage(String name, int index, String value);
    void onConfirm(String name, int index, boolean[] flags);
    void onData(String name, byte[] buffer, boolean edt);
    void onStatus(String name, int index, String value);
    void onError(String name, int index, String value);
    void onNotify(String document);
    void onVerify(String id, byte[] xml, String host, String type, String key, boolean[] edt);
    void onResults(String sid, String pid, String jobid, int[] gid, String[] score, String[] segid, String[] count);
    void onLog(String sid, String plot);
}
