package RalteZo;

import java.util.List;

/**
 * The first stage of a pipeline: the rows of the context's request, sent once on its connection.
 */
public class RootOperation extends Operation {

    private boolean sent;

    public RootOperation(ConnectionContext context, Operation input) {
        super(context, input);
    }

    @Override
    public List<PropertyMap> next() throws DriverException {
        // After the first call, every call returns an empty list, which ends the reading.
        if (sent) {
            return List.of();
        }
        // The flag is set before fetching, so a fetch that fails is not tried again on the next
        // call.
        sent = true;
        return List.of(context.getConnection().fetchAll(new RequestOptions(), context.getRequest()));
    }
}
