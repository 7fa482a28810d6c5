package RalteZo;

import java.io.File;
import java.io.IOException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Streams an XML file to an XmlHandler through the JDK's SAX parser, without namespace processing;
 * the handler reads the current element's attributes and position from the parser.
 */
public class XmlParser {

    /** The line of the current element. */
    public int line;

    private final XmlHandler handler;
    private SAXParser parser;
    private Locator locator;
    private Attributes attributes;

    /**
     * owner is not kept.
     */
    public XmlParser(XmlHandler handler, Object owner) {
        this.handler = handler;
    }

    /**
     * Must run before parse. The default factory is not namespace-aware, so names arrive as
     * written, prefixes included.
     */
    public void initialize() {
        try {
            parser = SAXParserFactory.newInstance().newSAXParser();
        } catch (ParserConfigurationException | SAXException ex) {
            throw new ParseException(ex);
        }
    }

    /** Takes a name=value setting; the SAX parser streams and caches no content, so none applies. */
    public void config(String setting) {
    }

    /** Parses the file at the path, raising the handler's events. */
    public void parse(String path) throws IOException, SAXException {
        Events events = new Events(path);
        // Registering as lexical handler is what delivers comments and the DOCTYPE name; without
        // it only content events arrive.
        parser.setProperty("http://xml.org/sax/properties/lexical-handler", events);
        // Each parse gets fresh Events, so the base URI is this file's path.
        parser.parse(new File(path), events);
    }

    public int getAttributeCount() {
        // Valid only after a start tag, since it reads the attributes of the latest one.
        return attributes.getLength();
    }

    public String getAttributeName(int i) {
        return attributes.getQName(i);
    }

    /** The value as written in the file, with '&' and '<' escaped; PropertyUtil.decode reads it. */
    public String getAttributeValue(int i) {
        return escape(attributes.getValue(i));
    }

    /** The named attribute's value as written in the file, or null when the element has none. */
    public String getAttribute(String name) {
        return escape(attributes.getValue(name));
    }

    public int getColumn() {
        // Gives 0 until a parse has set the locator.
        return locator == null ? 0 : locator.getColumnNumber();
    }

    private static String escape(String text) {
        // Re-escapes what SAX decoded. For example, a&amp;b in the file arrives as a&b and is
        // given back as a&amp;b. '&' must be replaced first, or the '&' of &lt; would be escaped
        // again.
        return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;");
    }

    /** Hands the SAX events on to the handler. */
    private class Events extends DefaultHandler2 {

        private final String baseUri;

        Events(String baseUri) {
            this.baseUri = baseUri;
        }

        @Override
        public void setDocumentLocator(Locator l) {
            // The parser calls this before startDocument; line and getColumn read positions from
            // it.
            locator = l;
        }

        @Override
        public void startDocument() {
            handler.onStartDocument(baseUri);
        }

        @Override
        public void endDocument() {
            handler.onEndDocument(baseUri, "");
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            // The locator reports where the event ends, so line is where the tag ends.
            line = locator.getLineNumber();
            attributes = atts;
            // qName also serves as the local name, because without namespace processing SAX may
            // leave localName empty.
            handler.startElement(uri, qName, qName, true);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            line = locator.getLineNumber();
            handler.endElement(uri, qName, qName, true);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Text is escaped like attribute values. One text run may arrive over several calls.
            handler.appendCharacters(escape(new String(ch, start, length)));
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) {
            // Whitespace is passed on unescaped.
            handler.onIgnorableWhitespace(new String(ch, start, length));
        }

        @Override
        public void processingInstruction(String target, String data) {
            // All data after the target arrives as one argument, unsplit.
            handler.onProcessingInstruction(target, new String[] {data});
        }

        @Override
        public void skippedEntity(String name) {
            handler.onEntity(name);
        }

        @Override
        public void warning(SAXParseException ex) {
            // Warnings are passed on with code 0. error and fatalError keep the SAX defaults, so
            // recoverable errors are ignored and fatal ones throw from parse.
            handler.onWarning(0, ex.getMessage());
        }

        @Override
        public void comment(char[] ch, int start, int length) {
            handler.onComment(new String(ch, start, length));
        }

        @Override
        public void startDTD(String name, String publicId, String systemId) {
            // Only the root name is passed on; the public and system ids are dropped.
            handler.onDoctype(name);
        }
    }
}
