package RalteZo;

/**
 * The status of a remote search job, as a statement keeps it beside the job.
 */
public class SearchStatus {
}
