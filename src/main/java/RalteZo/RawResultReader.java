package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a response as it is: one record whose "response" value is the whole body.
 */
public class RawResultReader extends ResultReader {

    public RawResultReader(PropertyMap properties) {
        super(properties, false);
    }

    @Override
    public List<DataRecord> read(String body) {
        // The body is not parsed: always exactly one record, whatever the body holds.
        DataRecord record = new DataRecord();
        record.getAttributes().put("response", body);
        List<DataRecord> records = new ArrayList<DataRecord>();
        records.add(record);
        return records;
    }
}
