package RalteZo;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes a connection's log lines through java.util.logging: level 1 and 2 as warnings, higher
 * levels as detail.
 */
public class ConnectionLogger {
    private static final Logger LOG = Logger.getLogger(ConnectionLogger.class.getName());

    public void log(int level, LogCategory category, String message) {
        LOG.log(level <= 2 ? Level.WARNING : Level.FINE, "[" + category + "] " + message);
    }
}
