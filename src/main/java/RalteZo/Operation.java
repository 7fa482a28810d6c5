package RalteZo;

import java.util.List;

/**
 * A stage of an operation pipeline: it reads the rows of its input stage, in its connection
 * context, and hands them on.
 */
public abstract class Operation {

    protected final ConnectionContext context;
    protected final Operation input;

    protected Operation(ConnectionContext context, Operation input) {
        this.context = context;
        this.input = input;
    }

    /** The next rows; none once all were handed on. */
    public abstract List<PropertyMap> next() throws DriverException;
}
