package RalteZo;

import java.util.Arrays;

/**
 * A command handed to a ParserEngine: a text, or the first argCount of up to three arguments.
 */
public class ParserCommand {

    private final String text;

    public ParserCommand(String text) {
        this.text = text;
    }

    public ParserCommand(int argCount, String arg1, String arg2, String arg3) {
        this(String.join(" ", Arrays.asList(arg1, arg2, arg3).subList(0, Math.max(0, Math.min(argCount, 3)))));
    }

    public String getText() {
        return text;
    }
}
