package RalteZo;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a schema file (the attr/input XML of the catalog's table scripts) into records: each attr
 * gives one with info:type=data, each input one with info:type=input.
 */
public class SchemaLoader {

    /** Attribute names whose info: name differs; the others keep their name after "info:". */
    private static final Map<String, String> INFO_NAMES = Map.of(
        "xs:type", "datatype", "key", "iskey", "readonly", "isreadonly", "desc", "description");

    private final Connection connection;
    private final String location;

    /** Relative file names are read from the location, when one is given. */
    public SchemaLoader(Connection connection, String location) {
        this.connection = connection;
        this.location = location;
    }

    /** The script the connection holds under the name (registered or built in), else the file of that name. */
    public Document loadSchema(String name) throws SchemaException {
        // A script the connection holds takes precedence over a file of the same name.
        String script = connection.getScript(name);
        File file = new File(name);
        // Absolute names, and every name when no location is given, are used as they are.
        if (!file.isAbsolute() && location != null) {
            file = new File(location, name);
        }
        try {
            // Not namespace aware: the scripts use prefixes (xs:, other:) that they never declare.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return script != null ? builder.parse(new InputSource(new StringReader(script))) : builder.parse(file);
        } catch (Exception ex) {
            // A parse error and a missing file both become a SchemaException with the cause.
            throw new SchemaException(ex);
        }
    }

    /** Other prefixed names (other:*) stay as they are; values="a,b" gives one info:value each. */
    public List<SchemaRecord> readRecords(Document doc) {
        List<SchemaRecord> records = new ArrayList<SchemaRecord>();
        // "*" lists every element in document order at any depth, so nested attr and input
        // elements are found too.
        NodeList elements = doc.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            // Only attr and input become records. Other elements are skipped, but their children
            // are still listed and visited.
            String type = element.getTagName().equals("attr") ? "data" : element.getTagName().equals("input") ? "input" : null;
            if (type == null) {
                continue;
            }
            SchemaRecord record = new SchemaRecord();
            record.addValue("info:type", type);
            NamedNodeMap attributes = element.getAttributes();
            for (int j = 0; j < attributes.getLength(); j++) {
                String name = attributes.item(j).getNodeName();
                String value = attributes.item(j).getNodeValue();
                if (name.equals("values")) {
                    // The split does no trimming: values="a, b" gives "a" and " b", and an empty
                    // values gives one empty info:value.
                    for (String v : value.split(",")) {
                        record.addValue("info:value", v);
                    }
                } else if (name.contains(":") && !INFO_NAMES.containsKey(name)) {
                    record.addValue(name, value);
                } else {
                    // Plain names get the info: prefix and are renamed through INFO_NAMES; key
                    // gives info:iskey, while name stays info:name.
                    record.addValue("info:" + INFO_NAMES.getOrDefault(name, name), value);
                }
            }
            records.add(record);
        }
        return records;
    }
}
