package RalteZo;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A sub-table of JSON rows: parses a JSON body into rows at its repeat paths and, written with
 * INSERT in write mode, commits each row through the properties, counting the affected rows.
 */
public class JsonTable extends JsonResultReader {
    public static final int INSERT = 1;
    private int operation;
    private boolean validate = true;
    private int affectedRows;
    private Hashtable<String, String> parameters = new Hashtable<String, String>();
    private final List<PropertyMap> rows = new ArrayList<PropertyMap>();

    public JsonTable(PropertyMap properties) {
        super(properties, false);
    }

    public void setRepeatElements(ArrayList<String> paths) {
        parser.setRepeatElements(paths);
    }

    /** Parameters map a row's value (by its path within the row) to a property set with each committed row. */
    @SuppressWarnings("unchecked")
    public void setParameters(Hashtable parameters) {
        this.parameters = parameters;
    }

    public void setWriteMode(boolean writeMode) {
        this.writeMode = writeMode;
    }

    /** Whether a body that is not JSON is an error; otherwise it gives no rows. */
    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * Writes the body into the table: its text to the stream and, as INSERT in write mode, each row
     * (at the repeat paths, else at the root) into the properties, committed when asked.
     */
    public void write(String body, OutputStream out, String root, boolean commit) throws DataSourceException {
        // Clearing drops the rows of an earlier call, so indexes stay in step with the lists built
        // below. Without repeat paths, the root becomes the only one.
        open(parameters, root, true);
        try {
            // The text goes to the stream before it is parsed, so a body that is not JSON is still
            // written.
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DataSourceException(e);
        }
        // Rows read below the root carry the values of the document around them (each item of a
        // root array is a document), such as a data model's name and object list with each of its
        // objects.
        List<List<DataRecord>> around = new ArrayList<List<DataRecord>>();
        try {
            JsonEngine.Node json = new JsonEngine(null).read(body);
            // Each item of a root array is parsed as a document of its own; any other body is one
            // document.
            for (JsonEngine.Node document : json.type == JsonEngine.ARRAY ? json.children : List.of(json)) {
                // When the root is itself a repeat path, each row is a whole document, so it
                // carries no values from around it.
                List<DataRecord> values = parser.getRepeatElements().contains(root) ? List.of() : new JsonRowParser().parse(document);
                for (DataRecord row : parser.parse(document)) {
                    rows.add(new PropertyMap(row.getAttributes()));
                    // This list is filled in step with rows, so around.get(i) belongs to
                    // rows.get(i).
                    around.add(values);
                }
            }
        } catch (DriverException e) {
            // Without validation a parse error is dropped, and rows read before it stay.
            if (validate) {
                throw e;
            }
        }
        // Outside INSERT in write mode, the text is written and the rows are kept, but nothing is
        // set.
        if (!writeMode || operation != INSERT) {
            return;
        }
        // This is a snapshot taken once, so every row resets to the same starting values.
        PropertyMap before = properties.copy();
        for (int i = 0; i < rows.size(); i++) {
            PropertyMap row = rows.get(i);
            // each row starts from the properties as they were, so it holds its own values only
            for (String name : properties.keys()) {
                properties.setObject(name, before.getObject(name));
            }
            // Values are set in this order, so a later one wins: surrounding values, then the
            // row's own, then the parameters.
            for (DataRecord document : around.get(i)) {
                for (Map.Entry<String, String> value : document.getAttributes().entrySet()) {
                    properties.set(value.getKey(), value.getValue());
                }
            }
            for (String name : row.keys()) {
                properties.set(name, row.get(name));
            }
            for (Map.Entry<String, String> p : parameters.entrySet()) {
                // A parameter path maps to a row name: "/item/id" becomes "item_id".
                String value = row.get(p.getKey().replaceAll("^/+", "").replace('/', '_'));
                if (value != null) {
                    properties.set(p.getValue(), value);
                }
            }
            if (commit) {
                properties.commit();
            }
            // Rows are counted even when they are not committed.
            affectedRows++;
        }
    }

    public int getAffectedRows() {
        return affectedRows;
    }

    /** Starts reading with the parameters, at the root when no repeat paths are set; clear drops the rows read before. */
    @SuppressWarnings("unchecked")
    public void open(Hashtable parameters, String root, boolean clear) {
        this.parameters = parameters;
        if (clear) {
            rows.clear();
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(root);
        // Repeat paths that are already set are kept; the root is used only when there are none.
        if (parser.getRepeatElements().isEmpty()) {
            parser.setRepeatElements(paths);
        }
    }

    /** Reads the body's rows into the table. */
    public void parse(String body) throws DataSourceException {
        for (DataRecord record : read(body)) {
            rows.add(new PropertyMap(record.getAttributes()));
        }
    }

    public List<PropertyMap> getRows() {
        return rows;
    }
}
