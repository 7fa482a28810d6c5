package RalteZo;

import java.util.regex.Matcher;

/**
 * The match of a compiled pattern against one input: the input and its Matcher.
 */
class RegexMatch {
    final String input;
    /**
     * Kept with its input so group offsets can be read against the same string.
     */
    final Matcher matcher;

    RegexMatch(String input, Matcher matcher) {
        this.input = input;
        this.matcher = matcher;
    }
}
