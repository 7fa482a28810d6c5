package RalteZo;

import java.util.List;

/**
 * Reads the records of a response body; in write mode its rows go into the properties.
 */
public abstract class ResultReader {
    protected final PropertyMap properties;
    /**
     * Not final, so a subclass may switch modes after construction.
     */
    protected boolean writeMode;

    protected ResultReader(PropertyMap properties, boolean writeMode) {
        this.properties = properties;
        this.writeMode = writeMode;
    }

    public abstract List<DataRecord> read(String body) throws DataSourceException;
}
