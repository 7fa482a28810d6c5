package RalteZo;

/**
 * Configuration handed to a component; ConfigHolder keeps one and ProviderConfig is the provider's.
 */
public class Config {
}
