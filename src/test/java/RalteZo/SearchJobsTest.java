/*
 * Tests search-job creation and result paging against a SplunkStandIn HTTP server. One server is
 * started for the whole class, loaded with four events, and shared by both tests, so job counts
 * are compared against a size captured at the start of a test. connection and jobSettings build
 * the property maps that JobResultsFetcher needs. context and page drive a JobSearchHandler
 * through an OffsetPageProvider until no next page remains.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SearchJobsTest {
    static SplunkStandIn splunk;

    @BeforeAll
    static void start() throws Exception {
        // Started once before any test and stopped in stop after all of them, so jobs created by
        // one test stay visible to the next.
        splunk = SplunkStandIn.start(0);
        // web01 has one 200 event and one 500 event, while web02 and web03 have one 500 each, so a
        // count by host gives 2, 1, 1 and a status=500 filter matches three events.
        splunk.load("event index=jobs host=web01 status=200\nevent index=jobs host=web01 status=500\n"
                + "event index=jobs host=web02 status=500\nevent index=jobs host=web03 status=500");
    }

    @AfterAll
    static void stop() {
        splunk.stop();
    }

    static Connection connection(String pageSize) {
        PropertyMap settings = new PropertyMap();
        settings.set("url", splunk.baseUrl());
        settings.set("user", "admin");
        settings.set("password", "changeme");
        settings.set("PageSize", pageSize);
        return new Connection(settings);
    }

    static PropertyMap jobSettings(String tablePath) {
        PropertyMap props = new PropertyMap();
        props.set("baseurl", splunk.baseUrl());
        props.set("OTHER:TABLEPATH", tablePath);
        props.set("Timeout", "60");
        return props;
    }

    @Test
    void fetcherRunsABlockingJobAndPagesItsRows() {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("search", "search index=jobs | stats count by host");
        long before = System.currentTimeMillis();
        // The last request-log entry must carry a 300-second auto-cancel and blocking execution
        // mode.
        JobResultsFetcher job = JobResultsFetcher.create(connection("100"), jobSettings("services/search/v2/jobs"), new RequestOptions(), params);
        assertTrue(splunk.jobs.containsKey(job.getJobId()));
        assertTrue(splunk.log.get(splunk.log.size() - 1).contains("auto_cancel=300&exec_mode=blocking"));
        // The expiry must lie 300000 ms after a moment between the start and end of the create
        // call.
        assertTrue(job.getExpiryTime() >= before + 300000 && job.getExpiryTime() <= System.currentTimeMillis() + 300000);

        List<PropertyMap> rows = new ArrayList<>();
        // fetchResults(sink, count, offset) returns how many rows it delivered: two from offset 0,
        // then only one of three remains at offset 2.
        assertEquals(2, job.fetchResults(rows::add, 2, 0));
        assertEquals(1, job.fetchResults(rows::add, 2, 2));
        assertEquals("[{count=2, host=web01}, {count=1, host=web02}, {count=1, host=web03}]", rows.toString());

        // An empty entry list gives the create call no job id, which it reports as a failure.
        splunk.route("POST", "search/v2/nosid", c -> new SplunkStandIn.Reply(201, "application/json", "{\"entry\":[]}"));
        DriverException e = assertThrows(DriverException.class,
                () -> JobResultsFetcher.create(connection("100"), jobSettings("services/search/v2/nosid"), new RequestOptions(), params));
        assertEquals("Could not create job.", e.getMessage());
    }

    /** Calls the handler until its page provider offers no next page; gives the number of calls. */
    static int page(JobSearchHandler handler, ExecutionContext context) {
        OffsetPageProvider pages = (OffsetPageProvider) context.getObject("pageprovider");
        int calls = 0;
        do {
            // Hands the pending next-page marker to the handler, then clears it, so the loop stops
            // unless transform stores a new one.
            context.set("rows@next", pages.getNextRows());
            pages.setNextRows(null);
            handler.transform(context);
            calls++;
        } while (pages.getNextRows() != null);
        return calls;
    }

    static ExecutionContext context(Connection connection, TableNode table) {
        ExecutionContext context = new ExecutionContext();
        // Supplies the value for the [tablepath] placeholder in the table's OTHER:TABLEPATH
        // setting of services/[tablepath].
        context.set("tablepath", "search/v2/jobs");
        context.setObject("connection", connection);
        // A null table leaves no statement, as in the SID-only case below.
        context.setObject("statement", table == null ? null : new TransformStatement(table));
        context.setObject("pageprovider", new OffsetPageProvider());
        return context;
    }

    @Test
    void handlerCreatesReusesAndPagesJobs() {
        TableSettings tableSettings = new TableSettings("Errors");
        tableSettings.setProperty("search", "search index=jobs status=500");
        tableSettings.setProperty("OTHER:TABLEPATH", "services/[tablepath]");
        TableNode table = new TableNode(tableSettings, 0, new ConfigElement());
        // With a page size of 2, the three matching rows need three transform calls.
        Connection connection = connection("2");
        int jobs = splunk.jobs.size();

        JobSearchHandler handler = new JobSearchHandler();
        ExecutionContext first = context(connection, table);
        assertEquals(3, page(handler, first));
        assertEquals(jobs + 1, splunk.jobs.size());
        assertEquals(3, first.getResult().getRows().size());
        RequestState state = new RequestState();
        // Copies the job's sid into the request state under both JobId and SID.
        handler.writeBackState(state);
        assertEquals(SharedState.getJobState(first).get("sid"), state.get("JobId"));
        assertTrue(splunk.jobs.containsKey(state.get("SID")));

        ExecutionContext again = context(connection, table);
        // With Count set to 1 the same rows take five calls, but the job count is unchanged, so
        // the existing job is reused.
        again.set("Count", "1");
        assertEquals(5, page(new JobSearchHandler(), again));
        assertEquals(jobs + 1, splunk.jobs.size());
        assertEquals(first.getResult().getRows().toString(), again.getResult().getRows().toString());

        ExecutionContext bySid = context(connection, null);
        // A SID with no table reads rows from that existing job without creating another.
        bySid.set("SID", state.get("SID"));
        assertEquals(3, page(new JobSearchHandler(), bySid));
        assertEquals(jobs + 1, splunk.jobs.size());
        assertEquals(3, bySid.getResult().getRows().size());
    }
}
