package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged result stage: hands the rows of its input on in batches of the connection's PageSize
 * (100 when not set).
 */
public class BatchedResultOperation extends Operation {

    private List<PropertyMap> rows;
    private int offset;

    public BatchedResultOperation(ConnectionContext context, Operation input) {
        super(context, input);
    }

    @Override
    public List<PropertyMap> next() throws DriverException {
        if (rows == null) {
            // The input is read once, on the first call, and kept whole. Later calls page through
            // that same list.
            rows = input.next();
        }
        // PageSize is read on every call, so a change between calls takes effect from the next
        // batch.
        int size = PropertyUtil.toInt(context.getConnection().getProperty("PageSize"), 100);
        // The batch is copied out of the subList view. With 250 rows and size 100 the calls return
        // 100, 100 and 50 rows, then empty lists from then on.
        List<PropertyMap> batch = new ArrayList<PropertyMap>(rows.subList(offset, Math.min(rows.size(), offset + size)));
        // The offset advances by the rows actually returned, so it never passes rows.size().
        offset += batch.size();
        return batch;
    }
}
