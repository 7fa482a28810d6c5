package RalteZo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers over table settings and definitions: resolving [name] references against the context,
 * reading a definition's attributes, and keeping the request behind a result.
 */
public final class ConfigHelper {
    /**
     * Group 1 is the text between the brackets, at least one character; a name cannot contain ']'.
     */
    private static final Pattern REFERENCE = Pattern.compile("\\[([^\\]]+)\\]");

    private ConfigHelper() {
    }

    /** The table's settings with their [name] references holding the context's values; unknown ones stay when keepUnknown. */
    public static PropertyMap resolveSettings(ExecutionContext context, TableSettings settings, boolean keepUnknown) {
        PropertyMap resolved = new PropertyMap();
        for (String name : settings.getPropertyNames()) {
            Matcher m = REFERENCE.matcher(settings.getProperty(name));
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String value = context.get(m.group(1));
                // quoteReplacement keeps '$' and '\' in values literal. An unknown reference stays
                // as written when keepUnknown, else it is removed: "[a]-x" with a unset gives
                // "-x".
                m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : keepUnknown ? m.group() : ""));
            }
            m.appendTail(sb);
            resolved.set(name, sb.toString());
        }
        return resolved;
    }

    public static String getAttribute(ConfigElement element, String name) {
        // A null element yields null instead of failing.
        return element == null ? null : element.get(name);
    }

    /** Keeps the serialized request in the result's metadata. */
    public static void storeRequest(PropertyMap metadata, String request) {
        metadata.set("request", request);
    }
}
