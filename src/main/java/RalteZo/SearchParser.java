package RalteZo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helpers over Splunk search text: the commands between the pipes that stand outside quotes and
 * brackets, and regular-expression finds.
 */
public final class SearchParser {

    private SearchParser() {
    }

    /** The commands of the search, each as written between its pipes. */
    public static String[] splitCommands(String search) {
        List<String> commands = new ArrayList<String>();
        StringBuilder command = new StringBuilder();
        boolean quoted = false;
        int depth = 0;
        for (int i = 0; i < search.length(); i++) {
            char c = search.charAt(i);
            // A backslash keeps the next character with it, so an escaped quote, bracket or pipe
            // changes no state.
            if (c == '\\' && i + 1 < search.length()) {
                command.append(c).append(search.charAt(++i));
                continue;
            }
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && (c == '[' || c == ']')) {
                // A stray ']' makes depth negative, and then no pipe splits until the brackets
                // balance again.
                depth += c == '[' ? 1 : -1;
            } else if (!quoted && depth == 0 && c == '|') {
                // The pipe is dropped and spaces are kept: "a | b" gives "a " and " b".
                commands.add(command.toString());
                command.setLength(0);
                continue;
            }
            command.append(c);
        }
        // The last command is always added, so an empty search gives one empty command.
        commands.add(command.toString());
        return commands.toArray(new String[0]);
    }

    /** Each text the pattern finds in the text, in order. */
    public static List<String> findAll(String text, String regex) {
        List<String> found = new ArrayList<String>();
        for (java.util.regex.Matcher m = Pattern.compile(regex).matcher(text); m.find(); ) {
            found.add(m.group());
        }
        return found;
    }

    /** Whether the pattern is found anywhere in the text. */
    public static boolean matches(String text, String regex) {
        // Null text gives false, and find matches anywhere rather than requiring the whole text.
        return text != null && Pattern.compile(regex).matcher(text).find();
    }
}
