package RalteZo;

/**
 * Process-wide crypto settings, set as name=value pairs separated by ';' (UseFIPSCompliantAPI).
 */
public class CryptoSettings {

    /**
     * Static and volatile: one setting for the whole process, seen by all threads once set.
     */
    private static volatile boolean fipsCompliant;

    public void setConfig(String settings) {
        for (String setting : settings.split(";")) {
            int eq = setting.indexOf('=');
            // Other names and parts without '=' are ignored; a later UseFIPSCompliantAPI entry
            // wins.
            if (eq > 0 && setting.substring(0, eq).trim().equalsIgnoreCase("UseFIPSCompliantAPI")) {
                fipsCompliant = PropertyUtil.toBoolean(setting.substring(eq + 1), false);
            }
        }
    }

    /** Whether only FIPS-compliant crypto APIs are to be used. */
    public static boolean isFipsCompliant() {
        return fipsCompliant;
    }
}
