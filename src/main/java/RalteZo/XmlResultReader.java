package RalteZo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads XML responses such as Splunk's Atom feeds: each element at the repeat path
 * (repeatelementxpath, else the document element) is a record of its leaf elements' texts, an
 * s:key element named by its name attribute.
 */
public class XmlResultReader extends ResultReader {
    /**
     * The strict setting is read only when init() builds the parser, so it must be set before
     * init() or the first read().
     */
    public final Parser parser = new Parser();
    private DocumentBuilder builder;

    /** The XML parser settings: a strict parser reads namespaces, a lenient one takes prefixed names as they are. */
    public static class Parser {
        private boolean strict = true;

        public void setStrict(boolean strict) {
            this.strict = strict;
        }
    }

    public XmlResultReader(PropertyMap properties, boolean writeMode) {
        super(properties, writeMode);
    }

    public void init() throws DataSourceException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(parser.strict);
            builder = factory.newDocumentBuilder();
        } catch (Exception e) {
            throw new DataSourceException(e);
        }
    }

    @Override
    public List<DataRecord> read(String body) throws DataSourceException {
        List<DataRecord> records = new ArrayList<DataRecord>();
        try {
            // The parser is built lazily on the first read and then reused, so later setStrict
            // calls have no effect.
            if (builder == null) {
                init();
            }
            Node document = builder.parse(new InputSource(new StringReader(body)));
            // A trailing "/" ends no step, and a prefixed name such as s:dict is matched as written.
            String path = PropertyUtil.firstNonEmpty(properties.get("repeatelementxpath"), "/*").replaceAll("(.)/+$", "$1")
                .replaceAll("(?<![@\\w])(\\w+):(\\w+)", "*[name()='$1:$2']");
            NodeList rows = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, document, XPathConstants.NODESET);
            for (int i = 0; i < rows.getLength(); i++) {
                DataRecord record = new DataRecord();
                collect(rows.item(i), record);
                records.add(record);
            }
        } catch (DataSourceException e) {
            // This lets init() failures through unchanged, so that only parse and XPath errors are
            // reported as "Invalid XML".
            throw e;
        } catch (Exception e) {
            throw new DataSourceException(ErrorCategory.DATA_SOURCE, 0, PropertyUtil.format("Invalid XML: {0}", PropertyUtil.getMessage(e)));
        }
        return records;
    }

    /**
     * Walks depth first with children before their parent, so with putIfAbsent the first leaf of a
     * given name in document order wins. Elements that have element children add no field of their
     * own.
     */
    private void collect(Node node, DataRecord record) {
        boolean leaf = true;
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                leaf = false;
                collect(child, record);
            }
        }
        String tag = node.getNodeName();
        if (leaf && node instanceof Element) {
            // An element named like s:key that has a name attribute is stored under that
            // attribute; any other element is stored under its tag with everything up to the last
            // ':' removed, so a bare <s:key> becomes "key".
            String name = tag.endsWith("key") && ((Element) node).hasAttribute("name") ? ((Element) node).getAttribute("name") : tag.replaceFirst(".*:", "");
            record.getAttributes().putIfAbsent(name, node.getTextContent().trim());
        }
    }
}
