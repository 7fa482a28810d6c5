package RalteZo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON text into rows: each value found at a repeat path (such as /json/entry, where /json
 * is the document and an array stands for each of its items) is one row, its nested names joined
 * by the separator. The ldjson format reads one document after another.
 */
public class JsonRowParser {
    private String format = "json";
    private JsonMode mode = JsonMode.ROWS;
    private char separator = '_';
    private List<String> repeatElements = new ArrayList<String>();
    private String text;
    private int pos;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMode(JsonMode mode) {
        this.mode = mode;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public List<String> getRepeatElements() {
        return repeatElements;
    }

    public void setRepeatElements(List<String> repeatElements) {
        this.repeatElements = repeatElements;
    }

    /** The rows at the repeat paths, the whole document when there are none. */
    public List<DataRecord> parse(String json) throws DataSourceException {
        List<DataRecord> rows = new ArrayList<DataRecord>();
        for (Object document : documents(json)) {
            for (String path : repeatElements.isEmpty() ? List.of("/json") : repeatElements) {
                String[] names = path.replaceAll("^/+|/+$", "").split("/+");
                collect(document, names, 1, rows);
            }
        }
        return rows;
    }

    /** The documents of the text as maps, lists, strings (numbers and literals as their text) and nulls. */
    public List<Object> documents(String json) throws DataSourceException {
        text = json;
        pos = 0;
        List<Object> documents = new ArrayList<Object>();
        do {
            documents.add(value());
            skipSpace();
        } while (pos < text.length() && "ldjson".equalsIgnoreCase(format));
        if (pos < text.length()) {
            throw error("end of text");
        }
        return documents;
    }

    private void collect(Object node, String[] names, int index, List<DataRecord> rows) {
        if (node instanceof List) {
            for (Object item : (List<?>) node) {
                collect(item, names, index, rows);
            }
        } else if (node instanceof Map && index == names.length) {
            DataRecord row = new DataRecord();
            flatten((Map<?, ?>) node, "", row.getAttributes());
            rows.add(row);
        } else if (node instanceof Map) {
            collect(((Map<?, ?>) node).get(names[index]), names, index + 1, rows);
        }
    }

    /** Nested objects give name_inner values; arrays of values are joined by commas, arrays of objects keep the first value of a name. */
    private void flatten(Map<?, ?> map, String prefix, Map<String, String> into) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String name = prefix + entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Map) {
                flatten((Map<?, ?>) value, name + separator, into);
            } else if (value instanceof List) {
                StringBuilder joined = new StringBuilder();
                for (Object item : (List<?>) value) {
                    if (item instanceof Map) {
                        flatten((Map<?, ?>) item, name + separator, into);
                    } else if (item != null && !(item instanceof List)) {
                        joined.append(joined.length() > 0 ? "," : "").append(item);
                    }
                }
                if (joined.length() > 0) {
                    into.putIfAbsent(name, joined.toString());
                }
            } else if (value != null) {
                into.putIfAbsent(name, (String) value);
            }
        }
    }

    private Object value() throws DataSourceException {
        skipSpace();
        if (pos >= text.length()) {
            throw error("a value");
        }
        char c = text.charAt(pos);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            pos++;
            skipSpace();
            if (peek('}')) {
                return map;
            }
            do {
                skipSpace();
                String key = string();
                skipSpace();
                expect(':');
                map.put(key, value());
                skipSpace();
            } while (peek(','));
            expect('}');
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<Object>();
            pos++;
            skipSpace();
            if (peek(']')) {
                return list;
            }
            do {
                list.add(value());
                skipSpace();
            } while (peek(','));
            expect(']');
            return list;
        }
        if (c == '"') {
            return string();
        }
        int start = pos;
        while (pos < text.length() && "+-.0123456789eEtruefalsn".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        String literal = text.substring(start, pos);
        if (literal.equals("null")) {
            return null;
        }
        if (!literal.matches("true|false|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
            pos = start;
            throw error("a value");
        }
        return literal;
    }

    private String string() throws DataSourceException {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != '"') {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length()) {
                char e = text.charAt(pos++);
                if (e == 'u' && pos + 4 <= text.length()) {
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    pos += 4;
                } else {
                    sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            } else {
                sb.append(c);
            }
        }
        expect('"');
        return sb.toString();
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean peek(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws DataSourceException {
        if (!peek(c)) {
            throw error("'" + c + "'");
        }
    }

    private DataSourceException error(String expected) {
        return new DataSourceException(ErrorCategory.DATA_SOURCE, 0, PropertyUtil.format("Invalid JSON at position {0}: expected {1}.", pos, expected));
    }
}
