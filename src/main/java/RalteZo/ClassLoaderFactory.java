package RalteZo;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Creates class loaders over a jar file or a class folder.
 */
final class ClassLoaderFactory {

    private ClassLoaderFactory() {
    }

    static ClassLoader create(String path) throws IOException {
        // A URL ending in "/" is read as a folder, any other URL as a jar. File.toURI adds the
        // slash only for a folder that exists.
        return new URLClassLoader(new URL[] {new File(path).toURI().toURL()});
    }
}
