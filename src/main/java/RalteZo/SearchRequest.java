package RalteZo;

import java.util.Hashtable;

/**
 * The parameters of a search job request, prepared from the settings (or the context) that hold
 * its search and time range.
 */
public class SearchRequest {
    private final PropertyMap settings;
    private final PropertyMap context;
    private final Hashtable<String, String> parameters = new Hashtable<String, String>();

    public SearchRequest(PropertyMap settings, PropertyMap context) {
        this.settings = settings;
        this.context = context;
    }

    /** Sets search, earliest_time and latest_time from the settings' search, earliest and latest. */
    public void prepare() {
        // The parameters are cleared first so that a value left out this time does not stay from
        // an earlier prepare.
        parameters.clear();
        String[][] names = {{"search", "search"}, {"earliest", "earliest_time"}, {"latest", "latest_time"}};
        for (String[] name : names) {
            String value = PropertyUtil.firstNonEmpty(settings.get(name[0]), context.get(name[0]));
            // Empty values are left out rather than sent as empty parameters.
            if (!PropertyUtil.isEmpty(value)) {
                parameters.put(name[1], value);
            }
        }
    }

    public Hashtable<String, String> getParameters() {
        return parameters;
    }
}
