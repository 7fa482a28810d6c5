/*
 * Gets the rows of a search job, either for a job id given by the caller or for a job that create
 * submits first with a POST request. Both paths write the request settings into the shared source
 * map and options before calling the connection, so each call overwrites the url and request type
 * left by the previous one. fetchResults passes this instance as the row handler: handleResult
 * counts each row and forwards it to the caller's handler, and the count is returned.
 */
package RalteZo;

import java.util.Hashtable;

public class JobResultsFetcher  implements RowHandler {
	private final PropertyMap source;
	private final Connection connection;
	private final RequestOptions options;
	private RowHandler resultHandler;
	
	private String jobId;
	private final String baseUrl;
	private long expiryTime;
	private int resultCount = 0;
	
	/**
	 * Constructor for retrieving an existing search's results
	 */
	public JobResultsFetcher(Connection connection, PropertyMap source, RequestOptions options, String jobId) throws DriverException {
		this(connection, source, options);
		// fetchResults builds the results URL from the id, so an empty id is rejected here with
		// error 393220.
		if (PropertyUtil.isEmpty(jobId)){
			throw ErrorBuilder.build(393220, ErrorCategory.SQL,
					"Missing parameter '{0}'", new Object[] {
						"JobId"
					});
		}
		this.jobId = jobId;
	}
	private JobResultsFetcher(Connection connection, PropertyMap source, RequestOptions options) throws DriverException {
		this.options = options;
		this.connection = connection;
		this.source = source;
		// Read once; every url set later starts with this base followed by the OTHER:TABLEPATH
		// value.
		baseUrl = source.get("baseurl");
	}
	
	/**
	 * Constructor for creating and retrieving a new search's results
	 */
	public static JobResultsFetcher create(Connection connection, PropertyMap source, RequestOptions options, @SuppressWarnings("rawtypes") Hashtable paramMap) throws DriverException {
		// Submitting inside create means the instance is returned with its job id already set.
		return new JobResultsFetcher(connection, source, options).submitJob(paramMap, source.get("OTHER:TABLEPATH"));
	}
	
	@SuppressWarnings("unchecked")
	private JobResultsFetcher submitJob(@SuppressWarnings("rawtypes") Hashtable paramMap, String tablePath) throws DriverException {
		// These entries stay in the shared source map. fetchResults later replaces url and
		// requesttype but not postdata.
		source.set("repeatelementxpath", "/json");
		source.set("url", baseUrl + tablePath);
		
		// Timeout is in seconds, with 60 as the default, and is multiplied by five. For example,
		// Timeout 60 gives auto_cancel 300.
		int timeout = PropertyUtil.toInt(source.get("Timeout"), 60) * 5;
		paramMap.put("output_time_format", SearchStatement.DATE_FORMAT);
		paramMap.put("exec_mode", "blocking");
		paramMap.put("output_mode", "json");
		paramMap.put("auto_cancel", timeout + "");
		paramMap.put("truncate_report", "0");
		source.set("postdata", SearchStatement.buildQueryString(paramMap));
		source.set("requesttype", "post");
		options.setFormat("json");
		
		// Milliseconds from now; the long literal keeps the product in long arithmetic, so 300
		// seconds gives 300000.
		expiryTime = DateTime.now().getTime() + (timeout * 1000l);
		
		PropertyMap results[] = connection.fetchAll(options, source);
		
		// An empty result list or an empty sid in the first row means no job id came back, which
		// raises error 262149.
		if (results.length == 0 || (PropertyUtil.isEmpty(results[0].get("sid")))){
			throw Errors.toException(new ErrorInfo(ErrorCategory.HTTP, 262149, "Could not create job."));
		}
		
		jobId = results[0].get("sid");
		
		return this;
	}
	
	/**
	 * Fetch results from a specific job
	 */
	public int fetchResults(RowHandler resultHandler, int resultCount, int offset) throws DriverException {
		// The count is reset on each call. The caller's handler is held only while fetchEach runs
		// and is cleared afterwards.
		this.resultCount = 0;
		this.resultHandler = resultHandler;
		
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("output_mode", "csv");
		params.put("count", resultCount + "");
		params.put("offset", offset + "");
		
		// For example, count 100 and offset 200 request up to 100 rows starting at row 200 of this
		// job, as CSV.
		source.set("url", baseUrl + source.get("OTHER:TABLEPATH") + "/" + jobId + "/results?" + SearchStatement.buildQueryString(params));
		source.set("requesttype", "get");
		options.setFormat("csv");
		
		connection.fetchEach(options, source, this);
		
		this.resultHandler = null;
		// This is the number of rows actually handled, which can differ from the count requested.
		return this.resultCount;
	}
	
	/**
	 * RowHandler callback: counts the row and passes it on.
	 */
	@Override
	public void handleResult(PropertyMap source) throws DriverException {
		// The row is counted before it is forwarded, so it is included even if the handler throws.
		resultCount++;
		resultHandler.handleResult(source);
	}
	
	public String getJobId() {
		return jobId;
	}
	
	/**
	 * Set only by submitJob, so it stays 0 for an instance built from an existing job id.
	 */
	public long getExpiryTime() {
		return expiryTime;
	}
}
