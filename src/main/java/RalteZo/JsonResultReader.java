package RalteZo;

import java.util.List;

/**
 * Reads JSON responses into records through its row parser.
 */
public class JsonResultReader extends ResultReader {
    public final JsonRowParser parser = new JsonRowParser();

    public JsonResultReader(PropertyMap properties, boolean writeMode) {
        super(properties, writeMode);
    }

    @Override
    public List<DataRecord> read(String body) throws DataSourceException {
        // The whole body goes to the parser, whose settings decide the format and repeat paths.
        return parser.parse(body);
    }
}
