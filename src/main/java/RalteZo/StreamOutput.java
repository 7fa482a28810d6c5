package RalteZo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows a JSON stream reader finds under its root path: each row maps value paths to values.
 */
public class StreamOutput {

    /**
     * Without a call to setRootPath, rows are read under "/json".
     */
    private String rootPath = "/json";
    private boolean preserveTypes;
    private boolean dataEnabled;
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private Map<String, String> row;

    /** With types preserved, values are JSON text: strings keep their quotes. */
    public void setPreserveTypes(boolean preserveTypes) {
        this.preserveTypes = preserveTypes;
    }

    public boolean isPreserveTypes() {
        return preserveTypes;
    }

    /** Whether the reader is inside the root path, where values are data. */
    public boolean isDataEnabled() {
        return dataEnabled;
    }

    void setDataEnabled(boolean dataEnabled) {
        this.dataEnabled = dataEnabled;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void addValue(String key, String value) throws DriverException {
        // A row is opened by the first value after endRow, so endRow with no values in between
        // adds no empty row.
        if (row == null) {
            row = new LinkedHashMap<String, String>();
            rows.add(row);
        }
        // A key repeated in one row replaces the earlier value and keeps its first position.
        row.put(key, value);
    }

    /** Ends the current row; the next value starts another. */
    public void endRow() {
        row = null;
    }

    public List<Map<String, String>> getRows() {
        // This is the live list, so later values change what callers hold.
        return rows;
    }
}
