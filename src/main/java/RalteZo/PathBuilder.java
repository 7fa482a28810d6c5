package RalteZo;

import java.util.Collection;

/**
 * A path built part by part with a separator, such as "/json/a/b[0]".
 */
public class PathBuilder {

    private final String separator;
    private final StringBuilder builder = new StringBuilder();

    public PathBuilder(String separator) {
        this.separator = separator;
    }

    /** The live text of the path. */
    public StringBuilder getBuilder() {
        return builder;
    }

    public int length() {
        return builder.length();
    }

    /** Adds a separator and a name. */
    public void append(String name) {
        builder.append(separator).append(name);
    }

    public void reset(String path) {
        builder.setLength(0);
        builder.append(path);
    }

    public void appendIndex(int index) {
        builder.append('[').append(index).append(']');
    }

    public void appendSeparator() {
        builder.append(separator);
    }

    /** Drops the last name or index. */
    public void removeLast() {
        builder.setLength(Math.max(0, Math.max(builder.lastIndexOf(separator), builder.lastIndexOf("["))));
    }

    public void clear() {
        builder.setLength(0);
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    /** Whether the path is one of the paths, ignoring case. */
    public static boolean matchesAny(Collection<String> paths, String path) {
        for (String p : paths) {
            if (p.equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }
}
