package RalteZo;

/**
 * The connection-property definitions of a driver jar; this driver defines none of its own
 * (DriverConstants.settingsTable is empty).
 */
public class PropertyDefinitions {
}
