package RalteZo;

/**
 * Receives the SAX-style events of a SplitTokenizer: elements, their text, and errors.
 */
public interface SplitStringHandler {

    void startDocument();

    void endDocument();

    void startElement(String name);

    void endElement(String name);

    void characters(String chars);

    /**
     * finish calls this on a syntax error, and endDocument still follows.
     */
    void onError(int errCode, String errMessage);

    void comment(String chars);

    void whitespace(String chars);
}
