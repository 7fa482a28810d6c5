package RalteZo;

import java.util.Map;
import java.util.TreeMap;

/**
 * What the component engines share: the initializing flag, "Name[=Value]" settings read and
 * written through config and getProperty, and the texts a transform works on.
 */
public class ComponentBase {

    public boolean initializing;
    protected final TextValue transformOptions = new TextValue();
    protected final TextValue result = new TextValue();
    /**
     * Setting names ignore case.
     */
    private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private String inputText = "";
    private String outputText = "";
    private TransformCallbacks callbacks;

    /**
     * events and context are not kept here; subclasses keep their own.
     */
    public ComponentBase(Object events, Object context) {
    }

    /** "Name=Value" sets a setting and answers ""; "Name" answers its value. */
    public String config(String nameValue) {
        // For example, config("Encoding=UTF-16") stores the value, and config("encoding") then
        // answers "UTF-16".
        return getProperty(new KeyValueSetting(nameValue));
    }

    protected String getProperty(KeyValueSetting setting) {
        if (setting.isValueless()) {
            return get(setting.getName());
        }
        settings.put(setting.getName(), setting.getValue());
        return "";
    }

    protected void set(String name, Object value) {
        // String.valueOf turns null into the text "null".
        settings.put(name, String.valueOf(value));
    }

    /** The value of a setting, "" when it was never set. */
    protected String get(String name) {
        return settings.getOrDefault(name, "");
    }

    /** A setting, to read as a boolean or a number. */
    protected KeyValueSetting setting(String name) {
        // An unset setting yields "Name=" with an empty value.
        return new KeyValueSetting(name + "=" + get(name));
    }

    /** Clears the texts; the settings stay. */
    public void reset() {
        // Settings are left as they are.
        transformOptions.clear();
        result.clear();
        inputText = "";
        outputText = "";
    }

    public void setCallbacks(TransformCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setInputText(String text) {
        inputText = text;
    }

    public String getOutputText() {
        return outputText;
    }

    public void setOutputText(String text) {
        outputText = text;
    }

    protected int textLength(String text) {
        return text == null ? 0 : text.length();
    }

    protected int indexOf(String text, String part, int from) {
        return text == null ? -1 : text.indexOf(part, from);
    }

    /** Adds the parts of the text between separators to the list; an empty text adds none. */
    protected void split(String text, String separator, StringList parts) {
        // Null or empty text adds nothing.
        if (textLength(text) == 0) {
            return;
        }
        int start = 0;
        // Empty parts are kept: "a,,b" split on "," gives "a", "", "b", and a trailing separator
        // adds a trailing "".
        for (int end = text.indexOf(separator); end >= 0; end = text.indexOf(separator, start)) {
            parts.add(text.substring(start, end));
            start = end + separator.length();
        }
        parts.add(text.substring(start));
    }

    /** Writes the canonical name of a transform type ("xsl" and "XSLT" are "xslt") to the target. */
    protected void resolveTransformType(String type, TextValue target) {
        // Trimmed and lowercased, so " XSL " gives "xslt".
        String name = type.trim().toLowerCase();
        target.set(name.equals("xsl") ? "xslt" : name);
    }
}
