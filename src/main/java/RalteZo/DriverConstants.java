/*
 * Holds the driver's fixed identity values and setting-name lists as static fields, and static
 * lookups over them. getProperty maps a key to a fixed string or to a value from the license, node
 * or runtime helpers. indexOfSetting scans a flat settings table in groups. The SQL operator list
 * and the feature string are built on first use and cached in static fields.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.List;

public class DriverConstants
{
	/**
	 * Width of one entry in settingsTable: entry names sit at indices 0, 5, 10 and so on, and
	 * indexOfSetting steps by this amount.
	 */
	private static int stride = 5;
	public static int logLevel = 1;
	public static int maxRetries = 4;
	/**
	 * Empty here, so indexOfSetting returns -1 for every name.
	 */
	public static String[] settingsTable = new String[] { };
	public static String buildNumber = "9655";
	public static String packageName = "cdata.jdbc.splunk";
	public static String skuCode = "FURNV";
	public static String dataSourceName = "Splunk";
	public static String urlPrefix = "jdbc:splunk:";
	public static String helpUrl = "https://cdn.vendor.example/help/FUN/jdbc/default.htm";
	public static String companyName = "Vendor Software, Inc.";
	public static String companyWebsite = "www.vendor.example";
	public static String copyrightNotice = "All rights reserved.";
	public static Boolean trialMode = false;
	public static String jarName = "vendor.jdbc.splunk.jar";
	public static String protocolName = "jdbc";
	public static String[] tableSuffixes = { "_jdbc", "_synch", "_enthubh", "_datahubh" };
	
	/**
	 * The getters return these static arrays themselves, so a caller that changes an element
	 * changes it for all callers.
	 */
	private static String[] passwordSettings = { "FirewallPassword", "OdaPassword", "Password", "ProxyPassword", "PWD" };
	private static String[] sensitiveSettings = { "AccessToken", "HTTPEventCollectorToken", "OAuthEncryptKey", "OEMKey", "PLI", "SSLCert", "SSLServerCert" };
	private static String[] ignoredSettings = { };
	private static String[] optionalSettings = { };
	private static String[] sqlOperators;
	private static String supportedFeatures;
	
	public static PropertyDefinitions createProvider(String jarName)
	{
		return ProductRegistry.create(jarName);
	}
	
	public static String[] getPasswordSettings()
	{
		return passwordSettings;
	}
	
	public static String[] getSensitiveSettings()
	{
		return sensitiveSettings;
	}
	
	/**
	 * Compares the name, ignoring case, only with the first slot of each group. A match at index
	 * 10 returns 10, which is the third group. -1 means no match.
	 */
	public static int indexOfSetting(String name)
	{
		int result = -1;
		for (int i = 0; i < settingsTable.length; i += stride)
		{
			if (PropertyUtil.equalsIgnoreCase(name, settingsTable[i]))
			{
				result = i;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Sensitive names come first and password names after them, giving 7 + 5 = 12 entries in a new
	 * array.
	 */
	public static String[] getAllSecretSettings()
	{
		String[] result = new String[sensitiveSettings.length + passwordSettings.length];
		System.arraycopy(sensitiveSettings, 0, result, 0, sensitiveSettings.length);
		System.arraycopy(passwordSettings, 0, result, sensitiveSettings.length, passwordSettings.length);
		return result;
	}
	
	public static String[] getIgnoredSettings()
	{
		return ignoredSettings;
	}
	
	public static String[] getOptionalSettings()
	{
		return optionalSettings;
	}
	
	public static void enableFipsCompliance()
	{
		// Builds a CryptoSettings instance and passes it the FIPS setting string; the instance is
		// not stored.
		CryptoSettings provider = new CryptoSettings();
		provider.setConfig("UseFIPSCompliantAPI=true");
	}
	
	public static String getSupportedFeatures()
	{
		// Built on first call and kept in the static field. The list is comma-separated and ends
		// with a comma.
		if (supportedFeatures == null) supportedFeatures = "select,insert,update,delete,orderby,groupby,count,aggs,having,limit,offset,distinct,";
		return supportedFeatures;
	}
	
	public static String[] getSqlOperators()
	{
		// The array is built once and cached, and later calls return the same array in the order
		// added below.
		if (sqlOperators == null)
		{
			List<String> operators = new ArrayList<String>();
			operators.add("=");
			operators.add("<");
			operators.add(">");
			operators.add(">=");
			operators.add("<=");
			operators.add("!=");
			operators.add("AND");
			operators.add("OR");
			operators.add("NOT");
			operators.add("IN");
			operators.add("IS");
			operators.add("NULL");
			operators.add("IS");
			operators.add("NOT");
			operators.add("NULL");
			sqlOperators = operators.toArray(new String[0]);
		}
		return sqlOperators;
	}	
  
  /**
   * Keys are matched ignoring case, and a key that is not listed returns null.
   */
  public static String getProperty(String key)
  {
  	if ("Product".equalsIgnoreCase(key)) return "Vendor JDBC Driver for Splunk 2026";
  	if ("Edition".equalsIgnoreCase(key)) return "JDBC";
  	if ("Version".equalsIgnoreCase(key)) return "26.0.9655.0";
  	if ("Datasource".equalsIgnoreCase(key)) return dataSourceName;
  	if ("NodeId".equalsIgnoreCase(key)) return NodeInfo.getNodeId();
  	if ("HelpURL".equalsIgnoreCase(key)) return helpUrl;
  	if ("SKU".equalsIgnoreCase(key)) return "FUN";
  	if ("Lang".equalsIgnoreCase(key)) return "en";
  	if ("License".equalsIgnoreCase(key)) return LicenseManager.getLicense();
  	// Gives the file path of the code source that loaded this class.
  	if ("Location".equalsIgnoreCase(key)) return DriverConstants.class.getProtectionDomain().getCodeSource().getLocation().getPath();
  	if ("Environment".equalsIgnoreCase(key)) return PropertyUtil.getSystemProperty("java.version", null);
  	if ("DataSyncVersion".equalsIgnoreCase(key)) return "Standard";
  	if ("DataSyncCategory".equalsIgnoreCase(key)) return "Source";
  	if ("AppCfg".equalsIgnoreCase(key)) return "";
  	if ("DefaultLocation".equalsIgnoreCase(key)) return getDefaultLocation();
  	if ("EnterpriseHubVersion".equalsIgnoreCase(key)) return "Standard";
  	if ("RealDB".equalsIgnoreCase(key)) return "false";
  	if ("MarketingCategory".equalsIgnoreCase(key)) return "marketing";
  	if ("WhiteLabel".equalsIgnoreCase(key)) return "false";
  	// Any exception while reading the serial number turns into a null result.
  	if ("SNO".equalsIgnoreCase(key))
  	{
  		try 
  		{ 
  			return LicenseManager.getSerialNumber((boolean[]) null, (boolean[]) null, (int[]) null);
  		}
  		catch (Exception ex) 
  		{ 
  			return null; 
  		}
  	}
  	return null;
  }
    
  public static String getLocalizedText(int index)
  {
    // Returns null for every index.
    return null;
  }
  
  public static LicenseInfo getLicenseInfo()
  {
  	return LicenseManager.getLicenseInfo();
  }
  
  private static String getDefaultLocation()
  {
  	return "%APPDATA%\\Vendor\\Splunk Data Provider\\Schema";
  }
  
}
