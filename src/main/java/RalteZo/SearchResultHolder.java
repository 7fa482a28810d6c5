package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the remote search results and job state for a remote statement.
 */
public class SearchResultHolder {
    private RemoteStatement owner = null;
    private SearchJob activeJob = null;
    private SearchJob lastJob = null;
    private SearchStatus lastState = null;
    private ResultIterator pendingJob = null;
    private ResultIterator pendingState = null;
    /**
     * Null means no cached results; an empty list also counts as no cache in getCachedResults.
     */
    private List<RecordWriter> results = null;
    /**
     * -1 means no index has been set.
     */
    private int resultIndex = -1;
    private String sid = null;
    private boolean finished = false;

    /**
     * Creates a new holder for the given statement.
     */
    public SearchResultHolder(RemoteStatement owner) {
        this.owner = owner;
        this.resultIndex = -1;
    }

    public String getLastJobId() {
        return lastJob == null ? null : lastJob.getId();
    }

    public String getLastJobName() {
        return lastJob == null ? null : lastJob.getName();
    }

    public String getLastJobPath() {
        return lastJob == null ? null : lastJob.getPath();
    }

    public SearchJob getLastJob() {
        return lastJob;
    }

    /**
     * Returns the search status of the latest job
     * or <code>null</code> if not yet retrieved.
     */
    public SearchStatus getLastState() {
        return lastState;
    }

    /**
     * Returns the search id of the latest remote search
     * or <code>null</code> if not yet retrieved.
     */
    public String getSid() {
        return sid;
    }

    /**
     * Returns the results of the latest remote search
     * or null if not yet retrieved.
     */
    public List<RecordWriter> getResults() {
        return results;
    }

    /**
     * Returns the results of the latest remote search.
     * When no results are cached they are loaded from the statement state.
     */
    public List<RecordWriter> getResultsOrLoad()
            throws Exception {
        // A cached list, even an empty one, is returned without reading the statement state.
        if (results != null) {
            return results;
        }
        return this.loadLastResults();
    }

    /**
     * Loads the results of the latest remote search from the statement state,
     * or returns <code>null</code> if the state holds none.
     */
    public List<RecordWriter> loadLastResults()
            throws Exception {
        StatementState state = owner.getState();
        if (state.has("LastResultInfo")) {
            RecordWriter[] rows = state.getRecords("LastResultInfo");
            List<RecordWriter> list = new ArrayList<RecordWriter>();
            // Copies into a new list, so changes to it do not alter the stored records.
            for (RecordWriter row : rows)
                list.add(row);
            return list;
        } else {
            return null;
        }
    }

    /**
     * Returns the current result index or <code>-1</code>
     * if not yet retrieved.
     */
    public int getResultIndex() {
        return resultIndex;
    }

    /**
     * Returns the cached results for the given <code>executeQuery</code>
     * operation.
     * If the cached remote job is not reused by the query then
     * <code>null</code> will be returned.
     */
    public List<RecordWriter> getCachedResults(String query) {
        List<RecordWriter> list = this.results;
        // The cache is reused only for a non-empty query that matches the last job path, ignoring
        // case, and only when results are not empty.
        if (!PropertyUtil.isEmpty(query) && list != null && list.size() > 0
                && PropertyUtil.equalsIgnoreCase(query, getLastJobPath())) {
            int logLevel = owner.getLogLevel();
            String logFile = owner.getLogFile();
            // At verbose level 5, with a log file set, the last record's column values are logged;
            // record errors are swallowed so logging never blocks the return.
            if (logLevel >= 5 && !PropertyUtil.isEmpty(logFile)) { // verbose logging
                try {
                    String recordValues = "";
                    RecordWriter record = list.get(list.size() - 1);
                    String[] columns = record.getColumns();
                    for (int i = 0; i < columns.length; i++) {
                        if (recordValues.length() > 0)
                            recordValues += " ; ";
                        recordValues += columns[i] + " : "
                                + record.getValue(columns[i], 0);
                    }
                    owner.log(5, LogCategory.RESULTS, "[LastResults] {0}\r\n",
                            recordValues);
                } catch (RecordException e) {
                    // ignore
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Returns the engine state of a pending remote job
     * or <code>null</code> if there is no cached last result job.
     */
    public ResultIterator getPendingState() {
        return pendingState;
    }

    /**
     * Returns true if this job holder is marked as finished,
     * false if the job is an incomplete iterator.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Initializes this holder with the given job info.
     */
    public void setJobs(SearchJob activeJob, SearchStatus lastState, ResultIterator pendingJob) {
        this.activeJob = activeJob;
        this.lastState = lastState;
        this.pendingJob = pendingJob;
    }

    /**
     * Caches the given last results
     * and sets the current result index.
     */
    public void setLastResults(SearchJob lastJob, String sid,
                               List<RecordWriter> results, int resultIndex) {
        this.lastJob = lastJob;
        this.sid = sid;
        this.results = results;
        this.resultIndex = resultIndex;
        // New results always start as not finished; the caller must mark completion with
        // setFinished(true).
        setFinished(false);
    }

    /**
     * Marks this holder as containing a complete result set
     * (when set to <code>true</code>),
     * or as containing a partial result iterator
     * (when set to <code>false</code>).
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Resets this holder (and cleans up a pending iterator if any).
     */
    public void reset() {
        // Close errors are ignored so that the fields below are always cleared.
        if (this.pendingJob != null) {
            try {
                this.pendingJob.close();
            } catch (Exception e) {
                // ignore
            }
        }
        if (pendingState != null) {
            try {
                pendingState.close();
            } catch (Exception e) {
                // ignore
            }
        }
        // lastJob and finished are kept, so getLastJob and the job id getters still work after a
        // reset.
        this.activeJob = null;
        this.lastState = null;
        this.pendingJob = null;
        this.results = null;
        this.pendingState = null;
        this.resultIndex = -1;
        this.sid = null;
    }

}
