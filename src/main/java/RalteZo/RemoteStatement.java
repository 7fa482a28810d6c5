package RalteZo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * A statement whose query runs on the server: its state, and its log level and log file, where
 * log() appends the lines at or below that level.
 */
public class RemoteStatement {
    private final StatementState state = new StatementState();
    private final int logLevel;
    private final String logFile;

    public RemoteStatement(int logLevel, String logFile) {
        this.logLevel = logLevel;
        this.logFile = logFile;
    }

    public StatementState getState() {
        return state;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogFile() {
        return logFile;
    }

    /** Appends the message, its {0} filled with the argument, to the log file. */
    public void log(int level, LogCategory category, String pattern, Object arg) {
        // A higher level number is more detailed. A message above the configured level is dropped,
        // and so is every message when no log file is set.
        if (level > logLevel || PropertyUtil.isEmpty(logFile)) {
            return;
        }
        try {
            // The text is written as given, with no line separator. CREATE makes the file when it
            // is absent, and APPEND keeps the earlier lines.
            Files.writeString(Path.of(logFile), "[" + category + "] " + PropertyUtil.format(pattern, arg), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            // a log file that cannot be written leaves the statement's work as it is
        }
    }
}
