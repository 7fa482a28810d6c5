package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a statement's execution gives: its rows and its metadata.
 */
public class ExecutionResult {
    /**
     * Both are handed out live; callers add to them directly, as ExecutionContext.commitRow does.
     */
    private final List<PropertyMap> rows = new ArrayList<PropertyMap>();
    private final PropertyMap metadata = new PropertyMap();

    public List<PropertyMap> getRows() {
        return rows;
    }

    public PropertyMap getMetadata() {
        return metadata;
    }
}
