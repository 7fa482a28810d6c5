package RalteZo;

import java.util.ArrayList;

/**
 * A search job kept for reuse: keyed by table and search, with its sid, creation time and the
 * time the server cancels it.
 */
public class CachedSearch {
    private final String key;
    private final String sid;
    private final long created;
    private final long expiryTime;

    private CachedSearch(String key, String sid, long created, long expiryTime) {
        this.key = key;
        this.sid = sid;
        this.created = created;
        this.expiryTime = expiryTime;
    }

    public static String createKey(TableNode table, String search) {
        // The newline separates the table name from the search text in the key.
        return table.getName() + "\n" + search;
    }

    public static CachedSearch create(TableNode table, String search, JobResultsFetcher job) {
        // The creation time is the local clock. expiryTime is later compared with
        // System.currentTimeMillis().
        return new CachedSearch(createKey(table, search), job.getJobId(), System.currentTimeMillis(), job.getExpiryTime());
    }

    /** The job of the key created at most maxAge milliseconds ago, or null. */
    public static CachedSearch find(String key, ArrayList<CachedSearch> searches, long maxAge) {
        long now = System.currentTimeMillis();
        for (CachedSearch search : searches) {
            // The first match in list order wins. Only the age is checked here, not expiryTime, so
            // call removeExpired first to skip cancelled jobs.
            if (search.key.equals(key) && now - search.created <= maxAge) {
                return search;
            }
        }
        return null;
    }

    /** Drops the jobs whose expiry time has passed. */
    public static void removeExpired(ArrayList<CachedSearch> searches) {
        long now = System.currentTimeMillis();
        // An expiry time equal to now already counts as expired.
        searches.removeIf(search -> search.expiryTime <= now);
    }

    public String getSid() {
        return sid;
    }
}
