package RalteZo;

/**
 * The named values of a request or session, with a flag telling whether they changed since the
 * last save.
 */
public class RequestState extends PropertyMap {
    /**
     * This starts false, and only setModified changes it.
     */
    private boolean modified;

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
