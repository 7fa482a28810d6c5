package RalteZo;

/**
 * The options of a relation walk, handed in by the engine.
 */
public interface RelationOptions {
}
