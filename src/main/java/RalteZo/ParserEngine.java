package RalteZo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the command engine behind ParserAdapter: a submitted command is framed by the
 * Prefix and Suffix settings, encoded in the Encoding setting (UTF-8 when empty) and handed out
 * through the events as the data sent.
 */
public class ParserEngine extends ComponentBase {

    private final ParserEvents events;

    public ParserEngine(ParserEvents events, Object context) {
        super(events, context);
        this.events = events;
    }

    public void setStrict(boolean strict) {
        set("Strict", strict);
    }

    public void setInput(String input) {
        set("Input", input);
    }

    public void setMode(int mode) {
        set("Mode", mode);
    }

    public void setEncoding(String encoding) {
        set("Encoding", encoding);
    }

    public void setValidate(boolean validate) {
        set("Validate", validate);
    }

    public void setPrefix(String prefix) {
        set("Prefix", prefix);
    }

    public void setSuffix(String suffix) {
        set("Suffix", suffix);
    }

    public void setFlags(int flags) {
        set("Flags", flags);
    }

    public void setTimeout(int seconds) {
        set("Timeout", seconds);
    }

    /** Sends the command: its first word is its name, the rest its value. */
    public void submit(ParserCommand command) {
        String text = command.getText().trim();
        int space = text.indexOf(' ');
        events.onMessage(0, space < 0 ? text : text.substring(0, space), space < 0 ? "" : text.substring(space + 1));
        Charset charset;
        try {
            charset = get("Encoding").isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(get("Encoding"));
        } catch (IllegalArgumentException e) {
            events.onError(1, e.getMessage());
            throw new ComponentException(1, e.getMessage());
        }
        byte[] data = (get("Prefix") + text + get("Suffix")).getBytes(charset);
        events.onData(0, 0, data.length, data);
        events.onProgress(0, data.length, data.length, 100);
        events.onComplete(0);
    }
}
