package RalteZo;

/**
 * A node of the parsed statement tree under the name the rewriters use (see QueryNode).
 */
public abstract class Expression extends QueryNode {
}
