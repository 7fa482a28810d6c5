package RalteZo;

/**
 * TODO(shared skeleton): filled by the issues whose files use StringList.
 */
public class StringList {
}
