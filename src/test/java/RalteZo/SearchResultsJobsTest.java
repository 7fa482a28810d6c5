/*
 * Tests SearchResultHolder, which keeps the last search job and its result blocks for a
 * RemoteStatement. Cached results are returned only for the same search text, compared without
 * regard to case, and only while there is at least one block. Stored results are also written to
 * the statement's log and can be reloaded from the statement's state.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchResultsJobsTest {

    /**
     * Builds a one-row block from alternating name and value arguments, so pairs must have an even
     * length.
     */
    static RecordWriter block(String... pairs) {
        RecordWriter block = new RecordWriter();
        PropertyMap row = new PropertyMap();
        for (int i = 0; i < pairs.length; i += 2) {
            row.set(pairs[i], pairs[i + 1]);
        }
        block.addRow(row);
        return block;
    }

    @Test
    void cachedResultsServeTheSameJobPathOnly(@TempDir Path dir) throws Exception {
        Path log = dir.resolve("driver.log");
        RemoteStatement statement = new RemoteStatement(5, log.toString());
        SearchResultHolder holder = new SearchResultHolder(statement);
        List<RecordWriter> results = List.of(block("host", "web01"), block("host", "web02", "count", "7"));
        holder.setLastResults(new SearchJob("1700.1", "errors", "search index=main"), "1700.1", results, 0);

        // The search text matches despite differing in case.
        assertSame(results, holder.getCachedResults("SEARCH INDEX=MAIN"));
        assertTrue(Files.readString(log).contains("[LastResults] count : 7 ; host : web02"), Files.readString(log));
        assertNull(holder.getCachedResults("search index=other"));
        // Empty search text never hits the cache.
        assertNull(holder.getCachedResults(""));

        // An empty result list gives no cache hit, even for the same search.
        holder.setLastResults(holder.getLastJob(), "1700.1", List.of(), 0);
        assertNull(holder.getCachedResults("search index=main"));

        // reset drops the results but keeps the last job id.
        holder.reset();
        assertNull(holder.getResults());
        assertEquals("1700.1", holder.getLastJobId());
    }

    @Test
    void lastResultsLoadFromTheStatementState() throws Exception {
        RemoteStatement statement = new RemoteStatement(0, null);
        SearchResultHolder holder = new SearchResultHolder(statement);
        assertNull(holder.getResultsOrLoad());
        RecordWriter[] stored = {block("host", "web01")};
        // Records stored under LastResultInfo in the statement state are what getResultsOrLoad
        // picks up.
        statement.getState().setRecords("LastResultInfo", stored);
        List<RecordWriter> loaded = holder.getResultsOrLoad();
        assertEquals(List.of(stored[0]), loaded);
        // Each load builds a new list.
        assertNotSame(loaded, holder.loadLastResults());
    }
}
