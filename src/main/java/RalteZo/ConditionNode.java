package RalteZo;

/**
 * A condition of the parsed statement tree (a comparison, or conditions joined by AND, OR, NOT).
 */
public abstract class ConditionNode extends Expression {
}
