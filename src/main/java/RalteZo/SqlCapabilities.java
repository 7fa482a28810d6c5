package RalteZo;

/**
 * The SQL capabilities a provider declares, as flags: CRITERIA, WHERE criteria it evaluates itself.
 */
public class SqlCapabilities {

    /**
     * This is a bit flag, so test it with (flags & CRITERIA) != 0.
     */
    public static final int CRITERIA = 1;
}
