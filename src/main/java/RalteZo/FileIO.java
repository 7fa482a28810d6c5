package RalteZo;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Reads and writes whole text files.
 */
final class FileIO {

    private FileIO() {
    }

    /** The file's text; shareMode is the host's file sharing mode, which java.nio does not use. */
    static String readText(Charset charset, String path, int shareMode) throws IOException {
        // Reads the whole file into memory; bytes malformed for the charset throw an IOException.
        return Files.readString(Paths.get(path), charset);
    }

    /** Writes the text, replacing the file's content or appending to it. */
    static void writeText(Charset charset, String text, String path, int shareMode, boolean append) throws IOException {
        // CREATE makes a missing file; TRUNCATE_EXISTING empties an existing one unless appending.
        Files.writeString(Paths.get(path), text, charset, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
            append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }
}
