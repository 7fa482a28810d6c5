package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Splunk helpers: the REST namespace of a user, and the kinds of view a connection leaves out.
 */
public class SplunkUtil {

    /**
     * The namespace prefix "servicesNS/user/"; the "-" user (any user) when none is given or the
     * authorization is a token, which names no user.
     */
    public static String getNamespace(String user, String authScheme) {
        // An empty scheme counts as Basic. ("admin", "Basic") gives "servicesNS/admin/"; ("admin",
        // "Bearer") gives "servicesNS/-/".
        boolean basic = PropertyUtil.isEmpty(authScheme) || PropertyUtil.equalsIgnoreCase(authScheme, "Basic");
        return "servicesNS/" + (basic && !PropertyUtil.isEmpty(user) ? user : "-") + "/";
    }

    /** The view kinds named in the connection's ExcludedViewKinds list (comma-separated, case ignored); none when not set. */
    public static SplunkViewCatalog.ViewKind[] getExcludedKinds(Connection connection) {
        List<SplunkViewCatalog.ViewKind> kinds = new ArrayList<SplunkViewCatalog.ViewKind>();
        String list = PropertyUtil.defaultIfEmpty(connection.getProperty("ExcludedViewKinds"), "");
        // A name matches a kind case-insensitively. Unknown names are skipped, and a name listed
        // twice adds its kind twice.
        for (String name : PropertyUtil.tokenize(list, true, ",")) {
            for (SplunkViewCatalog.ViewKind kind : SplunkViewCatalog.ViewKind.values()) {
                if (PropertyUtil.equalsIgnoreCase(name, kind.name())) {
                    kinds.add(kind);
                }
            }
        }
        return kinds.toArray(new SplunkViewCatalog.ViewKind[0]);
    }
}
