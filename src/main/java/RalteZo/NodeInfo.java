package RalteZo;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

/**
 * Identifies this machine: its node id is a digest of the host name, the same on every run.
 */
public final class NodeInfo {

    private NodeInfo() {
    }

    /** Sixteen hex digits, or null when the host name cannot be read. */
    public static String getNodeId() {
        try {
            byte[] host = InetAddress.getLocalHost().getHostName().getBytes(StandardCharsets.UTF_8);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(host);
            // The first 8 of the 32 digest bytes give 16 upper-case hex digits.
            return HexFormat.of().withUpperCase().formatHex(digest, 0, 8);
        } catch (Exception ex) {
            return null;
        }
    }
}
