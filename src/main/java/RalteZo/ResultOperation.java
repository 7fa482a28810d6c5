package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * The result stage: gathers all rows of its input and hands them on at once.
 */
public class ResultOperation extends Operation {

    public ResultOperation(ConnectionContext context, Operation input) {
        super(context, input);
    }

    @Override
    public List<PropertyMap> next() throws DriverException {
        List<PropertyMap> rows = new ArrayList<PropertyMap>();
        // An empty part marks the end of the input. Every row before it is returned as one list,
        // which is empty when there were no rows.
        for (List<PropertyMap> part = input.next(); !part.isEmpty(); part = input.next()) {
            rows.addAll(part);
        }
        return rows;
    }
}
