/*
 * Executes SQL on a private in-memory H2 database that the engine opens on first use and keeps
 * until dispose, raising StatementEvents as it goes. execute runs a statement and, when it gives
 * rows, records their columns. fetch then steps through the result set, copying each row into an
 * array of strings that getValue reads. close clears the per-statement state, and the settings
 * stored by the setters are read again each time execute gets the connection.
 */
package RalteZo;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the statement engine behind ResultSetAdapter: runs the SQL it is given on an
 * in-memory H2 database of its own through java.sql, fetches the rows and reports the columns.
 */
public class StatementEngine extends ComponentBase {

    private final StatementEvents events;
    private final List<ColumnDef> columns = new ArrayList<>();
    private java.sql.Connection connection;
    private Statement statement;
    private ResultSet rows;
    /**
     * Values of the row fetch moved to last, read as strings; null until the first fetch after an
     * execute.
     */
    private String[] current;
    /**
     * Zero-based index of the current row, -1 before the first fetch; rowCount counts fetched rows
     * or holds an update count.
     */
    private int rowIndex = -1;
    private int rowCount;

    public StatementEngine(StatementEvents events, Object context) {
        super(events, context);
        this.events = events;
    }

    public void setReadOnly(boolean readOnly) {
        set("ReadOnly", readOnly);
    }

    public void setAutoCommit(boolean autoCommit) {
        set("AutoCommit", autoCommit);
    }

    public void setIncludeHidden(boolean includeHidden) {
        set("IncludeHidden", includeHidden);
    }

    public void setStreaming(boolean streaming) {
        set("Streaming", streaming);
    }

    public void setQuery(String query) {
        set("Query", query);
    }

    public void setCatalog(String catalog) {
        set("Catalog", catalog);
    }

    public void setSchema(String schema) {
        set("Schema", schema);
    }

    public void setTable(String table) {
        set("Table", table);
    }

    public void setFilter(String filter) {
        set("Filter", filter);
    }

    public void setSort(String sort) {
        set("Sort", sort);
    }

    public void setCursorName(String cursorName) {
        set("CursorName", cursorName);
    }

    public void setTimeZone(String timeZone) {
        set("TimeZone", timeZone);
    }

    public List<ColumnDef> getColumns() {
        return columns;
    }

    public String getQuery() {
        return get("Query");
    }

    public String getCatalog() {
        return get("Catalog");
    }

    public String getSchema() {
        return get("Schema");
    }

    public String getTable() {
        return get("Table");
    }

    public String getCursorName() {
        return get("CursorName");
    }

    /** Rows fetched so far, or the rows the last update changed. */
    public int getRowCount() {
        return rowCount;
    }

    /** Appends text to the query. */
    public void write(char[] chars, int offset, int length) {
        // Text sent in pieces builds up the Query setting, which execute runs when it gets no SQL
        // of its own.
        setQuery(get("Query") + new String(chars, offset, length));
    }

    /** Runs the SQL, or the query when the SQL is empty; true when it gives rows. */
    public boolean execute(String sql) {
        String text = sql == null || sql.isEmpty() ? get("Query") : sql;
        try {
            // Closing first discards the previous statement's rows, columns and counts, so columns
            // only describe the latest result.
            close();
            setQuery(text);
            events.onStart(text);
            statement = connection().createStatement();
            if (!get("CursorName").isEmpty()) {
                statement.setCursorName(get("CursorName"));
            }
            boolean hasRows = statement.execute(text);
            report(statement.getWarnings());
            if (!hasRows) {
                // JDBC gives -1 here when the statement produced neither rows nor an update count.
                rowCount = statement.getUpdateCount();
                return false;
            }
            rows = statement.getResultSet();
            ResultSetMetaData meta = rows.getMetaData();
            // Metadata columns are numbered from 1; each becomes a ColumnDef with its label, type
            // code and type name.
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                columns.add(new ColumnDef(meta.getColumnLabel(i), meta.getColumnType(i), meta.getColumnTypeName(i)));
            }
            return true;
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    /** Runs an update; true when it changed rows. */
    public boolean executeUpdate(String sql) {
        // Returns false both for a query that returns rows and for an update that changed nothing;
        // an UPDATE matching 3 rows leaves rowCount 3 and gives true.
        return !execute(sql) && rowCount > 0;
    }

    /** Moves forward up to limit rows; answers how many it moved. */
    public int fetch(int limit) {
        int moved = 0;
        try {
            while (rows != null && moved < limit) {
                // At the end the result set is closed and dropped, so onEnd is raised once and
                // later calls return 0. With 5 rows, fetch(3) gives 3 and leaves rowIndex 2; the
                // next fetch(3) gives 2, raises onEnd and leaves rowIndex 4 with the last row
                // still current.
                if (!rows.next()) {
                    rows.close();
                    rows = null;
                    events.onEnd();
                    break;
                }
                current = new String[columns.size()];
                for (int i = 0; i < current.length; i++) {
                    current[i] = rows.getString(i + 1);
                }
                moved++;
                rowIndex++;
                rowCount++;
            }
            return moved;
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    /** The value of a column (from 0) in the current row. */
    public String getValue(int index) {
        // Throws before the first fetch and after close, since current is null then.
        if (current == null || index < 0 || index >= current.length) {
            throw new ComponentException(PropertyUtil.format("The current row has no column {0}.", index));
        }
        return current[index];
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void cancel() {
        try {
            if (statement != null) {
                statement.cancel();
            }
        } catch (SQLException e) {
            throw failure(e);
        }
    }

    /** Closes the current statement and its rows. */
    public void close() {
        try {
            if (statement != null) {
                statement.close();
                // onReset is raised only when a statement was open; the finally block resets the
                // state even if closing fails.
                events.onReset();
            }
        } catch (SQLException e) {
            throw failure(e);
        } finally {
            statement = null;
            rows = null;
            current = null;
            columns.clear();
            rowIndex = -1;
            rowCount = 0;
        }
    }

    /** Closes the statement and the database. */
    public void dispose() {
        close();
        try {
            if (connection != null) {
                // Closing the connection discards the in-memory database and every table it held;
                // the next execute opens a new one.
                connection.close();
            }
        } catch (SQLException e) {
            throw failure(e);
        } finally {
            connection = null;
        }
    }

    private java.sql.Connection connection() throws SQLException {
        if (connection == null) {
            connection = DriverManager.getConnection("jdbc:h2:mem:");
        }
        // These settings are applied on every call, so a change made with the setters takes effect
        // at the next execute.
        connection.setAutoCommit(setting("AutoCommit").getBooleanValue());
        connection.setReadOnly(setting("ReadOnly").getBooleanValue());
        if (!get("Schema").isEmpty()) {
            connection.setSchema(get("Schema"));
        }
        return connection;
    }

    private void report(SQLWarning warning) {
        for (; warning != null; warning = warning.getNextWarning()) {
            events.onWarning(warning.getMessage());
        }
    }

    /**
     * Raises onError with the driver's code and message and returns the exception for the caller
     * to throw.
     */
    private ComponentException failure(SQLException e) {
        events.onError(e.getErrorCode(), e.getMessage());
        return new ComponentException(e.getErrorCode(), e.getMessage());
    }
}
