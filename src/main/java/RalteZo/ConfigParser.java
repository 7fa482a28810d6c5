package RalteZo;

/**
 * TODO(shared skeleton): filled by the issues whose files use ConfigParser.
 */
public class ConfigParser {
}
