package RalteZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * The settings of a table (its path, base search and other attributes), read without regard to
 * case; an unset property is "".
 */
public class TableSettings {

    private final String tableName;
    /**
     * The case-insensitive order makes "tabletype" and "TableType" one key, and a later set
     * replaces the earlier value.
     */
    private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public TableSettings(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    /** A property by its name; a view's "other:" attributes answer their plain names too. */
    public String getProperty(String key) {
        // A direct key wins over its "other:" form. For example, "Path" falls back to "other:Path"
        // only when "Path" is unset.
        String value = properties.get(key);
        return PropertyUtil.defaultIfEmpty(value == null ? properties.get("other:" + key) : value, "");
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /** The table's type, such as VIEW (its TableType). */
    public String getType() {
        return getProperty("TableType");
    }

    /** The names of the properties set. */
    public java.util.List<String> getPropertyNames() {
        // Returns a copy in key order, so changing the list leaves the settings as they are.
        return new java.util.ArrayList<String>(properties.keySet());
    }
}
