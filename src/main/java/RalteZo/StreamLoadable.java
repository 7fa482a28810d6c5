package RalteZo;

import java.io.InputStream;

/**
 * An engine that loads its data from a stream.
 */
public interface StreamLoadable {
    void load(InputStream in);
}
