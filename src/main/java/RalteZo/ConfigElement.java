package RalteZo;

/**
 * A definition element of a table or script: its attributes by name.
 */
public class ConfigElement extends PropertyMap {
}
