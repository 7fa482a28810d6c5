package RalteZo;

/**
 * A remote search job as a statement keeps it: its id, its name and the path (the search) it ran.
 */
public class SearchJob {
    private final String id;
    private final String name;
    private final String path;

    /**
     * All three fields are final, so a job's id, name and path never change.
     */
    public SearchJob(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
