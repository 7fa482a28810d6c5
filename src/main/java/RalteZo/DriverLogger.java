package RalteZo;

import java.util.logging.Logger;

/**
 * The connection's log: messages up to its verbosity go to java.util.logging under their category.
 */
public class DriverLogger {

    private static final Logger LOG = Logger.getLogger("RalteZo");
    private final int verbosity;

    public DriverLogger(int verbosity) {
        this.verbosity = verbosity;
    }

    public void log(int level, LogCategory category, String message) {
        // Levels at or below the verbosity are written; verbosity 0 writes only levels 0 and
        // below.
        if (level <= verbosity) {
            // Every message goes out at INFO, whatever its level.
            LOG.info("[" + category + "] " + message);
        }
    }

    public void log(int level, LogCategory category, Exception e) {
        log(level, category, PropertyUtil.getMessage(e));
    }
}
