package RalteZo;

import java.io.StringReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads and writes the values of the driver's configuration scripts: table and column definitions
 * from a table's schema script (rsb:info, attr, input and rsb:set), WHERE comparisons resolved
 * against the columns, and REST paths built from key values.
 */
public class ConfigParser {

    /** Formats a value's text by SQL type: a BOOLEAN as "true"/"false" for style "word", else as 1/0. */
    public static String formatValue(String value, int sqlType, String style) {
        // Only BOOLEAN values are rewritten; null and every other type pass through unchanged.
        if (value == null || sqlType != java.sql.Types.BOOLEAN) {
            return value;
        }
        // Anything but "true" in any case or "1" counts as false, so "yes" becomes "0".
        boolean flag = "true".equalsIgnoreCase(value) || "1".equals(value);
        return "word".equalsIgnoreCase(style) ? String.valueOf(flag) : (flag ? "1" : "0");
    }

    /** What one side of a comparison is. */
    public enum OperandKind {
        NULL, COLUMN, VALUE
    }

    /** The settings of a table: the rsb:info attributes and the rsb:set values of its script. */
    public static TableSettings parse(Connection connection, String table) throws QueryException {
        Document script = readScript(connection, table);
        // Only the first rsb:info is read; without one, the table name is also the title.
        Element info = (Element) script.getElementsByTagName("rsb:info").item(0);
        TableSettings settings = new TableSettings(info == null ? table : PropertyUtil.defaultIfEmpty(info.getAttribute("title"), table));
        // Set before the rsb:info attributes and rsb:set values, which are applied after it in
        // document order.
        settings.setProperty("tablename", table);
        if (info != null) {
            NamedNodeMap attributes = info.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                settings.setProperty(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
        }
        NodeList sets = script.getElementsByTagName("rsb:set");
        for (int i = 0; i < sets.getLength(); i++) {
            Element set = (Element) sets.item(i);
            settings.setProperty(set.getAttribute("attr"), set.getAttribute("value"));
        }
        return settings;
    }

    /** The columns of a table: its attr elements when columns is set, its input elements when inputs is. */
    public static DataModelDef parse(Connection connection, String catalog, String schema, String table, boolean columns, boolean inputs) throws QueryException {
        Document script = readScript(connection, table);
        List<ColumnDef> defs = new ArrayList<ColumnDef>();
        // attr columns come before input columns; with both flags a name can appear twice.
        if (columns) {
            addColumns(script.getElementsByTagName("attr"), defs);
        }
        if (inputs) {
            addColumns(script.getElementsByTagName("input"), defs);
        }
        return new DataModelDef(defs.toArray(new ColumnDef[0]));
    }

    private static void addColumns(NodeList elements, List<ColumnDef> defs) {
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            String type = element.getAttribute("xs:type");
            // A missing xs:type reads as "", which toSqlType maps to VARCHAR.
            ColumnDef column = new ColumnDef(element.getAttribute("name"), toSqlType(type), type);
            NamedNodeMap attributes = element.getAttributes();
            // Every attribute, name and xs:type included, is also kept as a column property.
            for (int a = 0; a < attributes.getLength(); a++) {
                column.setProperty(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
            }
            defs.add(column);
        }
    }

    /** The input and output parameters of a procedure, in the order of its script (name.rsb). */
    public static List<ParameterDef> getParameters(CommandContext context, String procedure) throws QueryException {
        Document script = readScript(context.getConnection(), procedure, ".rsb", "Procedure '{0}' does not exist.");
        List<ParameterDef> parameters = new ArrayList<ParameterDef>();
        // Walking all elements in document order keeps inputs and outputs in their script order.
        NodeList elements = script.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            boolean input = element.getTagName().equals("input");
            if (input || element.getTagName().equals("output")) {
                ParameterDef parameter = new ParameterDef(element.getAttribute("name"), input ? ParameterDef.INPUT : ParameterDef.OUTPUT);
                NamedNodeMap attributes = element.getAttributes();
                for (int a = 0; a < attributes.getLength(); a++) {
                    parameter.setAttribute(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
                }
                parameters.add(parameter);
            }
        }
        return parameters;
    }

    private static Document readScript(Connection connection, String table) throws QueryException {
        return readScript(connection, table, ".rsd", "Table '{0}' does not exist.");
    }

    // the scripts declare only the rsb prefix, so they are read without namespaces
    private static Document readScript(Connection connection, String name, String suffix, String missing) throws QueryException {
        // The suffix is added here: table "main" looks up "main.rsd".
        String text = connection.getScript(name + suffix);
        if (text == null) {
            // Tables and procedures fail with the same code; only the message differs.
            throw Errors.create(393220, ErrorCategory.SQL, missing, new Object[] {name});
        }
        try {
            // A default factory is not namespace-aware, so "rsb:info" matches as a plain tag name.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
        } catch (Exception ex) {
            // Any setup or parse failure is rethrown as an SQL-category error.
            throw Errors.wrap(ex, ErrorCategory.SQL);
        }
    }

    /** The java.sql.Types code of a schema type (xs:type) or SQL type name; an unknown one is text. */
    public static int toSqlType(String name) {
        // Case and surrounding spaces are ignored and a size is dropped: " varchar(255)" gives
        // VARCHAR.
        String type = name.trim().toUpperCase();
        // Greater than 0, so text starting with '(' is kept whole, is unknown and becomes VARCHAR.
        if (type.indexOf('(') > 0) {
            type = type.substring(0, type.indexOf('('));
        }
        switch (type) {
            case "STRING": return Types.VARCHAR;
            case "DATETIME": return Types.TIMESTAMP;
            case "BOOL": return Types.BOOLEAN;
            case "INT": return Types.INTEGER;
            case "LONG": return Types.BIGINT;
            default:
                try {
                    // Other names are read as java.sql.Types fields, so "DECIMAL" gives
                    // Types.DECIMAL; any failure means VARCHAR.
                    return Types.class.getField(type).getInt(null);
                } catch (Exception ex) {
                    return Types.VARCHAR;
                }
        }
    }

    /**
     * Resolves "column operator value": the field side gets the column and its name (the propName
     * attribute when the column has it), the value side the literal, the IN list or NULL. False
     * when the left side is not a known column or the right side is not a value.
     */
    public static boolean resolveComparison(ComparisonNode compare, FieldBinding field, FieldBinding value,
                                            DataModelDef dataModel, ComparisonOperator operator, String propName) {
        // An all-columns reference is a ColumnNode too, so it is ruled out by itself.
        if (!(compare.getLeft() instanceof ColumnNode) || compare.getLeft() instanceof AllColumnsNode
                || !dataModel.hasColumn(((ColumnNode) compare.getLeft()).getName())) {
            return false;
        }
        // field is filled before the right side is checked and stays filled when false is
        // returned.
        field.column = dataModel.getColumn(((ColumnNode) compare.getLeft()).getName());
        field.kind = OperandKind.COLUMN;
        // An empty or absent propName attribute falls back to the column's own name.
        field.text = PropertyUtil.defaultIfEmpty(field.column.getProperty(propName), field.column.getName());

        Expression right = compare.getRight();
        if (right instanceof Literal) {
            resolveLiteral((Literal) right, value);
        } else if (right instanceof ExpressionList && operator == ComparisonOperator.IN) {
            // The first non-literal item returns false and leaves value.values partly filled.
            value.values = new ArrayList<String>();
            for (Expression item : ((ExpressionList) right).getItems()) {
                if (!(item instanceof Literal)) {
                    return false;
                }
                value.values.add(((Literal) item).getValue());
            }
            // An IN list carries its content in values; its text is empty.
            value.text = "";
        } else if (right instanceof KeywordNode && "NULL".equalsIgnoreCase(((KeywordNode) right).getName())
                && (operator == ComparisonOperator.IS || operator == ComparisonOperator.IS_NOT)) {
            // NULL counts only with IS or IS NOT; value.text is not touched.
            value.kind = OperandKind.NULL;
        } else {
            return false;
        }
        return true;
    }

    public static Object resolveLiteral(Literal literal, FieldBinding binding) {
        binding.text = literal.getValue();
        binding.kind = OperandKind.VALUE;
        return binding;
    }

    /** Maps the column's name to the field it reads: the value of its attribute, else its name. */
    public static void addFieldMapping(ColumnDef column, java.util.Map<String, String> map, String attribute) {
        // An empty attribute value counts as unset, so the column then maps to its own name.
        map.put(column.getName(), PropertyUtil.defaultIfEmpty(column.getProperty(attribute), column.getName()));
    }

    /** Renames the fields of a field table (output name to field): each key of names becomes the name of the field its value names. */
    public static void renameFields(java.util.Map<String, String> fields, java.util.Map<String, String> names) {
        for (java.util.Map.Entry<String, String> name : names.entrySet()) {
            // A missing source field is skipped. Renames run in the order of names: fields {a=x}
            // with names {b=a} become {b=x}.
            String field = fields.remove(name.getValue());
            if (field != null) {
                fields.put(name.getKey(), field);
            }
        }
    }

    /**
     * The template's base path followed by the value of each key parameter given, url-encoded when
     * asked; a key value given as a full link (a data model Id) adds its last segment.
     */
    public static String buildPath(List<SearchParam> params, String[] keys, boolean encode) {
        // keys[0] is the base path, never encoded, so keys needs at least one element.
        StringBuilder path = new StringBuilder(keys[0]);
        for (int i = 1; i < keys.length; i++) {
            // Only the first matching parameter with a non-empty value counts; a key without one
            // adds no segment.
            for (SearchParam param : params) {
                String value = param.getValue();
                if (PropertyUtil.equalsIgnoreCase(param.getKey(), keys[i]) && !PropertyUtil.isEmpty(value)) {
                    // Keeps the text after the last '/': "/models/42" gives "42"; a value without
                    // '/' stays whole.
                    value = value.substring(value.lastIndexOf('/') + 1);
                    // URLEncoder encodes for forms with a space as '+', so '+' becomes %20 for a
                    // path; a literal '+' is already %2B by then.
                    path.append('/').append(encode ? URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20") : value);
                    break;
                }
            }
        }
        return path.toString();
    }
}
