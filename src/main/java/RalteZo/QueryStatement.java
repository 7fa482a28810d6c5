/*
 * Loads a delimited text table from a UTF-8 stream into a list of VARCHAR columns and a RowCount
 * property, and reports the headers, each row index, each value and the progress to the listener
 * given at construction. The setters only store named properties through the base class. load
 * reads the whole stream before it touches the old table. reset, which close also runs, empties
 * the columns and sets RowCount to zero.
 */
package RalteZo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the statement engine behind StatementWrapper: loads a delimited text table from a
 * stream (UTF-8; the first line names the columns, each further line is a row; the Delimiter
 * property, "," when empty, separates the values) and raises an event for each header, row and
 * value.
 */
public class QueryStatement extends StatementBase implements StreamLoadable {

    public boolean configuring;
    private final TextEventListener events;
    private final List<ColumnDef> columns = new ArrayList<>();

    public QueryStatement(TextEventListener events, Object context) {
        super(events, context);
        this.events = events;
    }

    public void setAutoExecute(boolean autoExecute) {
        set("AutoExecute", autoExecute);
    }

    public void setCatalog(String catalog) {
        set("Catalog", catalog);
    }

    public void setStatementType(int type) {
        set("StatementType", type);
    }

    public void setSchema(String schema) {
        set("Schema", schema);
    }

    public void setDefaultTable(String table) {
        set("DefaultTable", table);
    }

    public void setReadOnly(boolean readOnly) {
        set("ReadOnly", readOnly);
    }

    public List<ColumnDef> getColumns() {
        return columns;
    }

    public String getTableName() {
        return get("DefaultTable");
    }

    public String getProperty(String name) {
        return config(name);
    }

    /** Drops the loaded table. */
    public void reset() {
        super.reset();
        columns.clear();
        set("RowCount", 0);
    }

    public void close() {
        reset();
    }

    public void load(InputStream in) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank lines are dropped here, so they never become rows and never count in
                // RowCount.
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new CoreException(e);
        }
        // Reset runs only after the stream has been read in full, so a read failure raised as
        // CoreException leaves the previous table in place.
        reset();
        if (lines.isEmpty()) {
            return;
        }
        // The delimiter is quoted, so a character such as | or . splits literally and not as a
        // regex. The -1 limit keeps trailing empty values, so "a,b," gives three.
        Pattern delimiter = Pattern.compile(Pattern.quote(get("Delimiter").isEmpty() ? "," : get("Delimiter")));
        String[] headers = delimiter.split(lines.get(0), -1);
        for (String header : headers) {
            columns.add(new ColumnDef(header, Types.VARCHAR, "VARCHAR"));
        }
        events.onHeaders(headers, new boolean[1]);
        for (int row = 1; row < lines.size(); row++) {
            events.onRowIndex(row - 1, new boolean[1]);
            String[] values = delimiter.split(lines.get(row), -1);
            // A row shorter than the header raises fewer events, and values past the last header
            // raise none.
            for (int column = 0; column < values.length && column < headers.length; column++) {
                events.onEvent(headers[column], column, row - 1, values[column], new boolean[1]);
            }
            // This is the percent of data rows done: with 4 data rows (5 lines) it reports 25, 50,
            // 75 and 100. The divisor is at least 1 inside the loop.
            events.onProgress(row * 100 / (lines.size() - 1));
        }
        set("RowCount", lines.size() - 1);
    }
}
