package RalteZo;

/**
 * The licence check: no licence is installed and none can be, so every answer is "no licence".
 */
public final class LicenseManager {

    private LicenseManager() {
    }

    /** The installed licence: none. */
    public static String getLicense() {
        // This is always null, since no licence is installed.
        return null;
    }

    /** Fails, since there is no licence to give a serial number. */
    public static String getSerialNumber(boolean[] flags, boolean[] states, int[] counts) {
        // This throws on every call, whatever the arguments.
        throw new CoreException("No licence is installed.");
    }

    public static LicenseInfo getLicenseInfo() {
        return new LicenseInfo();
    }
}
