package RalteZo;

/**
 * The request settings of the Splunk REST statements, and the names of the connection settings
 * they read.
 */
public class SplunkSettings extends RestRequest {

    public static final String INCLUDE_DELETED_KEY = "IncludeDeleted";
    public static final String ALLOW_SUB_TABLES_KEY = "AllowSubTables";

    /**
     * These setters pass straight to RestRequest under the names the Splunk statements use.
     */
    public void setFormat(ResponseFormat format) {
        setResponseFormat(format);
    }

    /** Makes the path the one the response's rows are read at. */
    public void setRepeatElement(String path) {
        setResultPath(path);
    }
    /** Whether a SELECT reads its results through a search job (JobSearchHandler) instead of an export. */
    public static final String USE_JOB_HANDLER = "UseJobHandler";
}
