package RalteZo;

/**
 * TODO(shared skeleton): filled by the issues whose files use ByteArrays.
 */
public class ByteArrays {
}
