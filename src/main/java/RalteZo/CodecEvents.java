package RalteZo;

/**
 * Events a CodecEngine raises while it converts text.
 */
public interface CodecEvents {
    void onError(int errCode, String errMessage);
    void onData(byte[] value);
    void onField(int fieldType, String fieldName, int nValue, String strValue, String strPath, String strType, int parentType);
}
