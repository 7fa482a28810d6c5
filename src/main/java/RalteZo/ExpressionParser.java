package RalteZo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the expression parser behind ParserWrapper: splits the text into items at the
 * Delimiter (none when empty), doubles quotes with the Escape text, quotes each item when Quoted,
 * frames it by Prefix and Suffix and joins the items by the Separator.
 */
public class ExpressionParser extends ComponentBase {

    private final MessageListener events;

    public ExpressionParser(MessageListener events, Object context) {
        super(events, context);
        this.events = events;
    }

    public void setQuoted(boolean quoted) {
        set("Quoted", quoted);
    }

    public void setPrefix(String prefix) {
        set("Prefix", prefix);
    }

    public void setSuffix(String suffix) {
        set("Suffix", suffix);
    }

    public void setSeparator(String separator) {
        set("Separator", separator);
    }

    public void setEscape(String escape) {
        set("Escape", escape);
    }

    public void setDelimiter(String delimiter) {
        set("Delimiter", delimiter);
    }

    public void setDialect(int dialect) {
        set("Dialect", dialect);
    }

    public void setListMode(int listMode) {
        set("ListMode", listMode);
    }

    public void setStrict(boolean strict) {
        set("Strict", strict);
    }

    public String parse(String text) {
        String delimiter = get("Delimiter");
        // The delimiter is matched literally, and limit -1 keeps trailing empty items: "a,b,"
        // split at "," gives three items, the last empty.
        String[] items = delimiter.isEmpty() ? new String[] {text} : text.split(Pattern.quote(delimiter), -1);
        boolean quoted = setting("Quoted").getBooleanValue();
        List<String> parsed = new ArrayList<>();
        for (String item : items) {
            // Each quote gets the Escape text put in front of it: Escape " turns a"b into a""b.
            String value = get("Escape").isEmpty() ? item : item.replace("\"", get("Escape") + "\"");
            value = get("Prefix") + (quoted ? "\"" + value + "\"" : value) + get("Suffix");
            // Reports each item as it was and as formatted.
            events.onMessageWithDetail(0, item, value);
            parsed.add(value);
        }
        // The separator goes only between items, never at the ends.
        return String.join(get("Separator"), parsed);
    }
}
