package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * The result blocks a remote job still has to hand out; close() lets them go.
 */
public class ResultIterator {
    private final List<RecordWriter> pending;

    public ResultIterator(List<RecordWriter> pending) {
        // The list is copied, so close() leaves the caller's list untouched.
        this.pending = new ArrayList<RecordWriter>(pending);
    }

    public void close() {
        pending.clear();
    }
}
