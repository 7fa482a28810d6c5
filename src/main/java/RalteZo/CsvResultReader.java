/*
 * Turns a CSV body into DataRecords in two passes. parse splits the text into lines of fields,
 * honoring quotes, the configured row delimiter and trimming. read then pairs each line's fields
 * with column names by position. The names come from the constructor, or else from the first line.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads CSV responses into records, the columns named by the given names or else by the first
 * line; fields may be quoted, with "" for a quote inside.
 */
public class CsvResultReader extends ResultReader {
    private final String[] columns;
    private CsvOptions options;

    /** The columns are a String[] of names, or null to read the names from the first line. */
    public CsvResultReader(PropertyMap properties, Object columns) {
        super(properties, false);
        this.columns = (String[]) columns;
        options = new CsvOptions(properties);
    }

    public void setOptions(CsvOptions options) {
        this.options = options;
    }

    @Override
    public List<DataRecord> read(String body) {
        List<DataRecord> records = new ArrayList<DataRecord>();
        List<List<String>> lines = parse(body);
        List<String> names = columns != null ? List.of(columns) : lines.isEmpty() ? List.of() : lines.get(0);
        // The first line is skipped when it supplied the names or when hasHeader is set. hasHeader
        // defaults to true, so even with given names line one is skipped unless
        // setHasHeader(false) was called.
        for (int i = columns == null || options.hasHeader ? 1 : 0; i < lines.size(); i++) {
            DataRecord record = new DataRecord();
            // Fields beyond the last name are dropped, and a short line simply yields a record
            // with fewer attributes.
            for (int c = 0; c < names.size() && c < lines.get(i).size(); c++) {
                record.getAttributes().put(names.get(c), lines.get(i).get(c));
            }
            records.add(record);
        }
        return records;
    }

    private List<List<String>> parse(String body) {
        List<List<String>> lines = new ArrayList<List<String>>();
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean wasQuoted = false;
        String delimiter = options.rowDelimiter;
        // The loop runs one step past the end, with c as '\0', so the last field and line are
        // flushed even without a trailing delimiter.
        for (int i = 0; i <= body.length(); i++) {
            char c = i < body.length() ? body.charAt(i) : '\0';
            if (quoted && i < body.length()) {
                if (c == '"' && i + 1 < body.length() && body.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"' && field.toString().trim().isEmpty()) {
                quoted = wasQuoted = true;
                field.setLength(0);
            } else if (c == ',' || i == body.length() || body.startsWith(delimiter, i)) {
                String value = field.toString();
                // A trailing \r is removed from unquoted fields, so a CRLF body split on "\n"
                // gives clean values.
                if (!wasQuoted && value.endsWith("\r")) {
                    value = value.substring(0, value.length() - 1);
                }
                fields.add(options.trimSpaces && !wasQuoted ? value.trim() : value);
                field.setLength(0);
                wasQuoted = false;
                if (c != ',') {
                    // A line that is a single empty field, such as a blank line, is not added.
                    if (fields.size() > 1 || !fields.get(0).isEmpty()) {
                        lines.add(fields);
                    }
                    fields = new ArrayList<String>();
                    // This skips the rest of a multi-character delimiter, since the loop's i++
                    // already covers its first character. With "\r\n", i advances by one here and
                    // once more in the loop.
                    i += i < body.length() ? delimiter.length() - 1 : 0;
                }
            } else {
                field.append(c);
            }
        }
        return lines;
    }
}
