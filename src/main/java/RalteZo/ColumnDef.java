package RalteZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * A column definition: name, java.sql.Types code and the attributes of its schema entry, read
 * without regard to case.
 */
public class ColumnDef {

    private final String name;
    private final int dataType;
    private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public ColumnDef(String name, int dataType) {
        this.name = name;
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public int getDataType() {
        return dataType;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public boolean isKey() {
        return PropertyUtil.toBoolean(getProperty("key"), false);
    }

    public boolean isReadOnly() {
        return PropertyUtil.toBoolean(getProperty("readonly"), false);
    }

    /** The referenced column, such as DataModels.Id, or null. */
    public String getForeignKey() {
        return getProperty("reference");
    }
}
