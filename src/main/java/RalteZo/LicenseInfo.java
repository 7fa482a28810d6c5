package RalteZo;

/**
 * The state of the driver's licence: none is installed, so it reads unlicensed.
 */
public class LicenseInfo {

    /**
     * This is always false; no licence state is read.
     */
    public boolean isLicensed() {
        return false;
    }
}
