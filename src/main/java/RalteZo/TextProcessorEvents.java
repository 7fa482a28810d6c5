/*
 * Callbacks a TextProcessor raises while it processes text: for a Process run it calls onField
 * once for each field kept on each line, then onComplete once after the last line.
 */
package RalteZo;

/**
 * Events a TextProcessor raises while it processes text.
 */
public interface TextProcessorEvents {
    void onItemStart(String string1, String string2, int intVal, String string4);
    /**
     * record is the zero-based line number as text, such as "0"; name is lowercased unless
     * CaseSensitive is on, and value has its surrounding quotes removed.
     */
    void onField(String record, String name, String value);
    void onComplete();
    void onItemEnd(String string1, String string2, int intVal, String string4);
    void onError(int code, String message);
    void onHeader(String string1, String string2);
    void onRecordStart(String string1, String string2, String string3, String string4);
    void onAttribute(String string1, String string2, String string3);
    void onReference(String string1, String string2, String string3);
    void onText(String string);
    void onRecordEnd(String string1, String string2, String string3, String string4);
    void onStatus(int intVal1, String string2, int intVal3, String string4, String string5, String string6, String string7, int intVal8);
}
