package RalteZo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the text processor behind SearchEngineAdapter: the setting "Process=text" reads
 * each line of the text as a record of name=value fields (values may be quoted), raises an event
 * per field and answers the records written back as name=value lines. A repeated name keeps its
 * first value unless Overwrite is on; names ignore case unless CaseSensitive is on.
 */
public class TextProcessor extends ComponentBase {

    /**
     * A name runs up to the first '=', and a value is either a double-quoted run or the text up to
     * the next whitespace. For example, a="x y" b=2 gives a as x y and b as 2.
     */
    private static final Pattern FIELD = Pattern.compile("([^\\s=]+)=(\"[^\"]*\"|\\S*)");
    private final TextProcessorEvents events;

    public TextProcessor(TextProcessorEvents events, Object context) {
        super(events, context);
        this.events = events;
    }

    public void setOverwrite(boolean overwrite) {
        set("Overwrite", overwrite);
    }

    public void setCaseSensitive(boolean caseSensitive) {
        set("CaseSensitive", caseSensitive);
    }

    public void setTrimWhitespace(boolean trimWhitespace) {
        set("TrimWhitespace", trimWhitespace);
    }

    @Override
    protected String getProperty(KeyValueSetting setting) {
        // Any other setting, or Process without a value, is handled by the base class.
        if (!setting.matchesName("Process") || setting.isValueless()) {
            return super.getProperty(setting);
        }
        boolean overwrite = setting("Overwrite").getBooleanValue();
        boolean caseSensitive = setting("CaseSensitive").getBooleanValue();
        boolean trim = setting("TrimWhitespace").getBooleanValue();
        List<String> records = new ArrayList<>();
        // Lines split on LF or CRLF, and split drops trailing empty lines.
        String[] lines = setting.getValue().split("\\r?\\n");
        for (int record = 0; record < lines.length; record++) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (Matcher m = FIELD.matcher(lines[record]); m.find(); ) {
                // Without CaseSensitive, names are lowercased, so A=1 a=2 is one field.
                String name = caseSensitive ? m.group(1) : m.group(1).toLowerCase();
                // Strips the quotes, so a quoted value keeps its inner spaces.
                String value = m.group(2).startsWith("\"") ? m.group(2).substring(1, m.group(2).length() - 1) : m.group(2);
                // The first value wins unless Overwrite is on. For example, x=1 x=2 keeps 1, or
                // keeps 2 with Overwrite; the field stays in its first position either way.
                if (overwrite || !fields.containsKey(name)) {
                    fields.put(name, trim ? value.trim() : value);
                }
            }
            StringBuilder line = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // The record is the zero-based line index as text. A line without fields raises no
                // event but still yields an empty record.
                events.onField(String.valueOf(record), field.getKey(), field.getValue());
                line.append(line.length() == 0 ? "" : " ").append(field.getKey()).append('=').append(field.getValue());
            }
            records.add(line.toString());
        }
        // Raised once, after every line has been processed.
        events.onComplete();
        return String.join("\n", records);
    }
}
