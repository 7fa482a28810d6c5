/*
 * Receives XmlParser's SAX events: onStartDocument first, then startElement and endElement in
 * document order with text between, and onEndDocument last. Text given to appendCharacters has &
 * and < escaped.
 */
package RalteZo;

/**
 * Receives the events of an XmlParser: text, elements, and the document's other parts.
 */
public interface XmlHandler {

    void appendCharacters(String text);

    void onIgnorableWhitespace(String text);

    void onComment(String text);

    void onWarning(int code, String text);

    void onProcessingInstruction(String target, String[] args);

    void onDoctype(String docType);

    void onEntity(String entityName);

    void onStartDocument(String baseUri);

    void onAttributes(String attributeChars, String attributeValues);

    void onEndDocument(String baseUri, String text);

    /**
     * XmlParser passes the qualified name as both localName and qName, with rawName true.
     */
    void startElement(String namespaceURI, String localName, String qName, boolean rawName);

    void endElement(String namespaceURI, String localName, String qName, boolean rawName);
}
