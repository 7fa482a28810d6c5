/*
 * Keeps the Config given to the constructor in a private field; nothing shown reads it back.
 */
package RalteZo;

public class ConfigHolder {
    private Config config;

	public ConfigHolder(Config cfg)
	{
		config=cfg;
	}
	
	
}
