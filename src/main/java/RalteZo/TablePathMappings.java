package RalteZo;

import java.util.HashMap;
import java.util.Map;

/**
 * The REST object tables and, per operation, their path template: the base path, then the names
 * of the key parameters whose values follow it as path segments (see ConfigParser.buildPath).
 */
public class TablePathMappings {

    /**
     * Filled once by the static block and keyed by the table names as written there.
     */
    public static final Map<String, Map<SearchOperation, String[]>> PATHS = new HashMap<String, Map<SearchOperation, String[]>>();

    static {
        // Every operation gets the base path and then the key parameter. For example, a datamodels
        // lookup is services/datamodel/model followed by the name value.
        add("datamodels", "services/datamodel/model", "name");
        add("datasets", "services/datamodel/model", "datamodelid");
        add("searchjobs", "services/search/jobs", "sid");
        // a new object is posted to the collection itself
        PATHS.get("datamodels").put(SearchOperation.INSERT, new String[] {"services/datamodel/model"});
        PATHS.get("searchjobs").put(SearchOperation.INSERT, new String[] {"services/search/jobs"});
    }

    /**
     * Replaces any earlier entry for the table, and each operation gets its own array.
     */
    private static void add(String table, String path, String key) {
        Map<SearchOperation, String[]> paths = new HashMap<SearchOperation, String[]>();
        for (SearchOperation op : SearchOperation.values()) {
            paths.put(op, new String[] {path, key});
        }
        PATHS.put(table, paths);
    }
}
