/*
 * Serves a routed subset of Splunk's REST API over HTTP from an in-memory store and computes every
 * search result from that store with a small set of pipe-separated commands. Unlike Splunk, it
 * computes a search job in full when the job is created and applies no time range to events.
 * Endpoints or commands that are not routed or registered here answer with errors.
 */
package RalteZo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the Splunk server's REST API: a JDK HTTP server on 127.0.0.1 whose in-memory
 * store (events per index, saved searches, data models, indexes, search jobs) is seeded from
 * stubs/RalteZo/splunk-store.txt, and whose answers are computed from that store by a small SPL
 * subset. Start alone: java -cp target/test-classes RalteZo.SplunkStandIn 8089
 */
public class SplunkStandIn {

    /** A request as the handlers see it: the path after services/ or servicesNS/user/app/, parameters and body. */
    public static final class Call {
        public final String method, path, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public Matcher match;

        Call(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public boolean json() {
            return "json".equals(params.get("output_mode"));
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        final int status;
        final String type, body;

        public Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Answers the calls of one route. */
    public interface Handler {
        Reply handle(Call call);
    }

    /** A search error, answered with Splunk's error body. */
    public static final class SplError extends RuntimeException {
        final int status;

        public SplError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A search job: its id, search and computed rows. */
    public static final class Job {
        public final String sid, search;
        public final List<Map<String, String>> rows;

        Job(String sid, String search, List<Map<String, String>> rows) {
            this.sid = sid;
            this.search = search;
            this.rows = rows;
        }
    }

    private final List<Object[]> routes = new ArrayList<>();
    /** The SPL commands by name; a generating command gets null rows. */
    public final Map<String, BiFunction<List<Map<String, String>>, String, List<Map<String, String>>>> commands = new LinkedHashMap<>();

    public final Map<String, String> settings = new LinkedHashMap<>();
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Map<String, String>> savedSearches = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> dataModels = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Map<String, String>> indexes = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Job> jobs = Collections.synchronizedMap(new LinkedHashMap<>());
    /** One line per request: method, URI, Authorization header and body; printed too when run alone. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private int nextSid = 1;
    private boolean echo;

    public SplunkStandIn() {
        route("POST", "search(/v2)?/jobs", this::createJob);
        route("GET", "search(/v2)?/jobs/([^/]+)/results", this::jobResults);
        route("GET", "properties/limits/restapi/maxresultrows", c -> new Reply(200, "text/plain", settings.getOrDefault("maxresultrows", "50000")));
        route("GET", "datamodel/model(/([^/]+))?", this::getDataModels);
        // Export answers with the same body as the results endpoint, sending all rows at once.
        // Splunk's export streams its results instead, and in JSON mode writes one object per
        // result line rather than a single results object.
        route("POST", "search(/v2)?/jobs/export", c -> results(run(c.param("search", "")), 0, c));
        route("GET", "saved/searches", this::getSavedSearches);
        route("POST", "saved/searches(/([^/]+))?", this::saveSearch);
        // The server name and version are fixed values here, where a real server reports its own.
        route("GET", "server/info", c -> entries("server/info", Map.of("server-info", "{\"serverName\":\"standin\",\"version\":\"9.1.0\"}"), c));
        route("POST", "collector/(event|raw)", this::collect);
        route("POST", "data/indexes(/([^/]+))?", this::saveIndex);
        route("DELETE", "data/indexes/([^/]+)", this::deleteIndex);
        route("GET", "search(/v2)?/jobs", this::listJobs);
        route("POST", "datamodel/model(/([^/]+))?", this::saveDataModel);
        route("DELETE", "search(/v2)?/jobs/([^/]+)", c -> {
            if (jobs.remove(c.match.group(2)) == null) {
                throw new SplError(404, "Unknown sid.");
            }
            return new Reply(200, "application/json", "{\"messages\":[{\"type\":\"INFO\",\"text\":\"Search job cancelled.\"}]}");
        });

        // A search with no index term runs over the events of every index here, while Splunk
        // searches only the indexes that a role searches by default.
        commands.put("search", (rows, args) -> filter(rows == null ? new ArrayList<>(events) : rows, args));
        commands.put("head", (rows, args) -> rows.subList(0, Math.min(rows.size(), count(args, 10))));
        commands.put("tail", (rows, args) -> rows.subList(Math.max(0, rows.size() - count(args, 10)), rows.size()));
        commands.put("fields", this::fields);
        commands.put("sort", this::sort);
        commands.put("dedup", this::dedup);
        commands.put("rename", this::rename);
        commands.put("stats", this::stats);
        commands.put("table", this::fields);
        commands.put("rest", this::rest);
        commands.put("savedsearch", this::savedSearch);
        // Only these commands are known; others that Splunk offers, such as eval or where, end the
        // search with "Unknown search command" here.
        commands.put("datamodel", this::dataModel);
    }

    /** Adds a route: the method and a pattern over the path after the namespace. */
    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Object[] {method, Pattern.compile(pathPattern), handler});
    }

    public static void main(String[] args) throws IOException {
        SplunkStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.echo = true;
        System.out.println("Splunk stand-in listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts a stand-in seeded from the data file, on the given port (0: any free port). */
    public static SplunkStandIn start(int port) throws IOException {
        SplunkStandIn s = new SplunkStandIn();
        s.load(Files.readString(Path.of("stubs", "RalteZo", "splunk-store.txt")));
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::exchange);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Adds store entries, one a line: settings, index, event, savedsearch (name=value pairs, values
     * quoted when they hold spaces) and "datamodel NAME JSON".
     */
    public synchronized void load(String text) {
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String kind = line.split("\\s+", 2)[0];
            String rest = line.substring(kind.length()).trim();
            if (kind.equals("datamodel")) {
                String[] p = rest.split("\\s+", 2);
                dataModels.put(p[0], p[1]);
                continue;
            }
            Map<String, String> pairs = new LinkedHashMap<>();
            for (String tok : tokens(rest)) {
                int eq = tok.indexOf('=');
                pairs.put(tok.substring(0, eq), unquote(tok.substring(eq + 1)));
            }
            switch (kind) {
                case "settings": settings.putAll(pairs); break;
                case "index": indexes.put(pairs.get("name"), pairs); break;
                case "savedsearch": savedSearches.put(pairs.get("name"), pairs); break;
                case "event":
                    pairs.putIfAbsent("index", "main");
                    if (!pairs.containsKey("_raw")) {
                        StringBuilder raw = new StringBuilder();
                        pairs.forEach((k, v) -> raw.append(raw.length() > 0 ? " " : "").append(k).append('=').append(v));
                        pairs.put("_raw", raw.toString());
                    }
                    events.add(pairs);
                    break;
                default: throw new IllegalArgumentException("Unknown store entry: " + line);
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String path = ex.getRequestURI().getPath().replaceFirst("^/(services|servicesNS/[^/]+/[^/]+)/", "");
        Call call = new Call(ex.getRequestMethod(), path, body);
        form(ex.getRequestURI().getRawQuery(), call.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            form(body, call.params);
        }
        String line = call.method + " " + ex.getRequestURI() + " auth=" + auth + " body=" + body;
        log.add(line);
        if (echo) {
            System.out.println(line);
        }
        Reply reply;
        try {
            reply = authorized(auth) ? dispatch(call) : error(401, "WARN", "call not properly authenticated", call);
        } catch (SplError e) {
            reply = error(e.status, "ERROR", e.getMessage(), call);
        } catch (RuntimeException e) {
            reply = error(500, "ERROR", String.valueOf(e), call);
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type + "; charset=UTF-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(Call call) {
        for (Object[] r : routes) {
            Matcher m = ((Pattern) r[1]).matcher(call.path);
            if (r[0].equals(call.method) && m.matches()) {
                call.match = m;
                return ((Handler) r[2]).handle(call);
            }
        }
        throw new SplError(404, "Not Found");
    }

    private boolean authorized(String auth) {
        if (auth == null) {
            return false;
        }
        if (auth.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            return pair.equals(settings.get("user") + ":" + settings.get("password"));
        }
        // Only the Basic pair and the comma-separated tokens from the settings pass. No auth/login
        // route is registered, so no session keys are issued the way Splunk issues them.
        return (auth.startsWith("Bearer ") || auth.startsWith("Splunk "))
                && List.of(settings.getOrDefault("token", "").split(",")).contains(auth.substring(7).trim());
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- answers in Splunk's shapes

    public static Reply error(int status, String type, String text, Call call) {
        if (call.json()) {
            return new Reply(status, "application/json", "{\"messages\":[{\"type\":" + q(type) + ",\"text\":" + q(text) + "}]}");
        }
        return new Reply(status, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n  <messages>\n    <msg type=\""
                + type + "\">" + text.replace("&", "&amp;").replace("<", "&lt;") + "</msg>\n  </messages>\n</response>\n");
    }

    /** JSON string literal. */
    public static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < ' ') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** Rows as CSV (header of all field names), as Splunk's results JSON, or else as its results XML. */
    public static Reply results(List<Map<String, String>> rows, int offset, Call call) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        rows.forEach(r -> names.addAll(r.keySet()));
        StringBuilder b = new StringBuilder();
        if ("csv".equals(call.params.get("output_mode"))) {
            b.append(csvLine(new ArrayList<>(names)));
            for (Map<String, String> r : rows) {
                List<String> vals = new ArrayList<>();
                names.forEach(n -> vals.add(r.getOrDefault(n, "")));
                b.append(csvLine(vals));
            }
            return new Reply(200, "text/csv", b.toString());
        }
        if (!call.json()) {
            b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<results preview=\"0\">\n");
            for (int i = 0; i < rows.size(); i++) {
                b.append("<result offset=\"").append(offset + i).append("\">");
                rows.get(i).forEach((k, v) -> b.append("<field k=\"").append(k).append("\"><value><text>")
                        .append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</text></value></field>"));
                b.append("</result>\n");
            }
            return new Reply(200, "text/xml", b.append("</results>\n").toString());
        }
        b.append("{\"preview\":false,\"init_offset\":").append(offset).append(",\"messages\":[],\"fields\":[");
        names.forEach(n -> b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append("{\"name\":").append(q(n)).append('}'));
        b.append("],\"results\":[");
        for (int i = 0; i < rows.size(); i++) {
            b.append(i > 0 ? "," : "").append(object(rows.get(i)));
        }
        return new Reply(200, "application/json", b.append("]}").toString());
    }

    public static String object(Map<String, String> row) {
        StringBuilder b = new StringBuilder("{");
        row.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(q(k)).append(':').append(q(v)));
        return b.append('}').toString();
    }

    private static String csvLine(List<String> values) {
        StringBuilder b = new StringBuilder();
        for (String v : values) {
            b.append(b.length() > 0 ? "," : "");
            b.append(v.matches(".*[,\"\r\n].*") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
        }
        return b.append('\n').toString();
    }

    /** Splunk's feed shape: {"entry":[{"name":..,"id":..,"content":{..}}]}, paged by count and offset. */
    public Reply entries(String kind, Map<String, String> contents, Call call) {
        StringBuilder b = new StringBuilder("{\"entry\":[");
        List<String> names = new ArrayList<>(contents.keySet());
        int offset = count(call.param("offset", "0"), 0);
        int n = count(call.param("count", "30"), 30);
        int end = n == 0 ? names.size() : Math.min(names.size(), offset + n);
        for (int i = offset; i < end; i++) {
            String name = names.get(i);
            b.append(i > offset ? "," : "").append("{\"name\":").append(q(name)).append(",\"id\":")
                    .append(q(baseUrl() + "servicesNS/nobody/search/" + kind + "/" + name))
                    .append(",\"author\":\"nobody\",\"acl\":{\"app\":\"search\"},\"content\":").append(contents.get(name)).append('}');
        }
        return new Reply(200, "application/json", b.append("]}").toString());
    }

    // ---- endpoints

    private Reply createJob(Call call) {
        // Time range parameters such as earliest_time and latest_time are ignored, so every
        // matching event is returned whatever its time.
        String search = call.param("search", "");
        List<Map<String, String>> rows = run(search);
        if ("oneshot".equals(call.param("exec_mode", ""))) {
            return results(rows, 0, call);
        }
        String sid;
        synchronized (this) {
            // Splunk runs a created job in the background, and clients poll it until it is done.
            // Here the rows are already complete when the sid is returned, and the job list
            // reports every job as DONE at once.
            sid = (System.currentTimeMillis() / 1000) + "." + nextSid++;
        }
        jobs.put(sid, new Job(sid, search, rows));
        return call.json() ? new Reply(201, "application/json", "{\"sid\":" + q(sid) + "}")
                : new Reply(201, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n  <sid>" + sid + "</sid>\n</response>\n");
    }

    private Reply jobResults(Call call) {
        Job job = jobs.get(call.match.group(2));
        if (job == null) {
            throw new SplError(404, "Unknown sid.");
        }
        int offset = count(call.param("offset", "0"), 0);
        int n = count(call.param("count", "100"), 100);
        int from = Math.min(offset, job.rows.size());
        return results(job.rows.subList(from, n == 0 ? job.rows.size() : Math.min(job.rows.size(), from + n)), offset, call);
    }

    private Reply getDataModels(Call call) {
        String name = call.match.group(2);
        Map<String, String> contents = new LinkedHashMap<>();
        synchronized (dataModels) {
            dataModels.forEach((n, json) -> {
                if (name == null || name.equals(n)) {
                    contents.put(n, "{\"description\":" + q(name == null ? withNames(json) : json) + ",\"displayName\":" + q(n) + "}");
                }
            });
        }
        if (name != null && contents.isEmpty()) {
            throw new SplError(404, "Could not find object id=" + name);
        }
        return entries("datamodel/model", contents, call);
    }

    /** The model's JSON with the names of its objects as objectNameList, last, as the list of all models gives it. */
    private static String withNames(String json) {
        StringBuilder names = new StringBuilder();
        Matcher m = Pattern.compile("\"objectName\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\")").matcher(json);
        while (m.find()) {
            names.append(names.length() > 0 ? "," : "").append(m.group(1));
        }
        String body = json.replaceAll(",?\\s*\"objectNameList\"\\s*:\\s*\\[[^\\]]*\\]", "").trim();
        body = body.substring(0, body.length() - 1).trim();
        return body + (body.endsWith("{") ? "" : ",") + "\"objectNameList\":[" + names + "]}";
    }

    private Reply getSavedSearches(Call call) {
        Map<String, String> contents = new LinkedHashMap<>();
        synchronized (savedSearches) {
            savedSearches.forEach((n, fields) -> {
                Map<String, String> content = new LinkedHashMap<>(fields);
                content.remove("name");
                String search = content.getOrDefault("search", "");
                content.put("qualifiedSearch", search.matches("\\s*(\\||search\\s).*") ? search : "search " + search);
                contents.put(n, object(content));
            });
        }
        return entries("saved/searches", contents, call);
    }

    /**
     * The HTTP event collector: event takes JSON objects ({"event":..,"time","host","source",
     * "sourcetype","index","fields"}), raw takes a line an event and needs a channel.
     */
    private Reply collect(Call call) {
        List<Map<String, String>> added = new ArrayList<>();
        if (call.match.group(1).equals("raw")) {
            if (call.param("channel", "").isEmpty()) {
                return new Reply(400, "application/json", "{\"text\":\"Data channel is missing\",\"code\":10}");
            }
            for (String line : call.body.split("\r?\n")) {
                if (!line.trim().isEmpty()) {
                    added.add(event(call.params, line, Map.of()));
                }
            }
        } else {
            int[] pos = {0};
            while (skip(call.body, pos) < call.body.length()) {
                Object value = json(call.body, pos);
                if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey("event")) {
                    return new Reply(400, "application/json", "{\"text\":\"Event field is required\",\"code\":12}");
                }
                Map<?, ?> m = (Map<?, ?>) value;
                Object ev = m.get("event");
                Map<String, String> meta = new LinkedHashMap<>(call.params);
                m.forEach((k, v) -> meta.put(k.toString(), String.valueOf(v)));
                Map<String, String> fields = new LinkedHashMap<>();
                (ev instanceof Map ? (Map<?, ?>) ev : m.get("fields") instanceof Map ? (Map<?, ?>) m.get("fields") : Map.of())
                        .forEach((k, v) -> fields.put(k.toString(), String.valueOf(v)));
                added.add(event(meta, ev instanceof Map ? object(fields) : String.valueOf(ev), fields));
            }
        }
        events.addAll(added);
        return new Reply(200, "application/json", "{\"text\":\"Success\",\"code\":0}");
    }

    private Map<String, String> event(Map<String, String> meta, String raw, Map<String, String> fields) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("index", meta.getOrDefault("index", "main"));
        // The time is cut to whole seconds, whereas Splunk keeps the fractional part that the
        // collector accepts in this field.
        e.put("_time", meta.containsKey("time") ? java.time.Instant.ofEpochSecond((long) Double.parseDouble(meta.get("time"))).toString()
                : java.time.Instant.now().toString());
        for (String k : List.of("host", "source", "sourcetype")) {
            e.put(k, meta.getOrDefault(k, k.equals("host") ? "127.0.0.1" : "http:standin"));
        }
        e.putAll(fields);
        e.put("_raw", raw);
        return e;
    }

    private static int skip(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
        return pos[0];
    }

    /** Reads one JSON value: a Map, a List, a String, or the text of a number, true, false or null. */
    private static Object json(String s, int[] pos) {
        char c = s.charAt(skip(s, pos));
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            pos[0]++;
            while (skip(s, pos) < s.length() && s.charAt(pos[0]) != (c == '{' ? '}' : ']')) {
                if (c == '{') {
                    String key = (String) json(s, pos);
                    if (s.charAt(skip(s, pos)) != ':') {
                        throw new SplError(400, "Invalid data format");
                    }
                    pos[0]++;
                    map.put(key, json(s, pos));
                } else {
                    list.add(json(s, pos));
                }
                if (s.charAt(skip(s, pos)) == ',') {
                    pos[0]++;
                }
            }
            pos[0]++;
            return c == '{' ? map : list;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (pos[0]++; s.charAt(pos[0]) != '"'; pos[0]++) {
                char d = s.charAt(pos[0]);
                if (d == '\\') {
                    d = s.charAt(++pos[0]);
                    if (d == 'u') {
                        d = (char) Integer.parseInt(s.substring(pos[0] + 1, pos[0] + 5), 16);
                        pos[0] += 4;
                    } else {
                        d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                    }
                }
                b.append(d);
            }
            pos[0]++;
            return b.toString();
        }
        int start = pos[0];
        while (pos[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        return s.substring(start, pos[0]);
    }

    /** Creates (POST data/indexes with name) or updates (POST data/indexes/NAME) an index; answers its Atom entry. */
    private Reply saveIndex(Call call) {
        String name = call.match.group(2) != null ? call.match.group(2) : call.param("name", "");
        Map<String, String> ix;
        synchronized (indexes) {
            ix = indexes.get(name);
            if (call.match.group(2) == null && ix != null) {
                throw new SplError(409, "Index " + name + " already exists.");
            }
            if (call.match.group(2) != null && ix == null) {
                throw new SplError(404, "Could not find object id=" + name);
            }
            if (name.isEmpty() || call.match.group(2) != null && call.params.containsKey("name")) {
                throw new SplError(400, "Argument \"name\" is not supported or is missing.");
            }
            if (ix == null) {
                ix = new LinkedHashMap<>(Map.of("name", name, "datatype", "event"));
                for (String dir : List.of("homePath:db", "coldPath:colddb", "thawedPath:thaweddb")) {
                    ix.put(dir.split(":")[0], "$SPLUNK_DB/" + name + "/" + dir.split(":")[1]);
                }
                ix.put("maxTotalDataSizeMB", "500000");
                ix.put("frozenTimePeriodInSecs", "188697600");
                indexes.put(name, ix);
            }
            for (Map.Entry<String, String> p : call.params.entrySet()) {
                if (!p.getKey().equals("output_mode") && !p.getKey().equals("name")) {
                    ix.put(p.getKey().equalsIgnoreCase("datatype") ? "datatype" : p.getKey(), p.getValue());
                }
            }
        }
        return new Reply(call.match.group(2) == null ? 201 : 200, "text/xml", feed(ix));
    }

    private Reply deleteIndex(Call call) {
        if (indexes.remove(call.match.group(1)) == null) {
            throw new SplError(404, "Could not find object id=" + call.match.group(1));
        }
        return new Reply(200, "text/xml", feed(null));
    }

    /** An Atom feed with the index's entry (none for null), its values as s:key elements of an s:dict. */
    private String feed(Map<String, String> ix) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:s=\"http://dev.splunk.com/ns/rest\">\n");
        if (ix != null) {
            long count = events.stream().filter(e -> ix.get("name").equals(e.get("index"))).count();
            b.append("<entry><title>").append(ix.get("name")).append("</title><content type=\"text/xml\"><s:dict>");
            Map<String, String> keys = new TreeMap<>(ix);
            keys.remove("name");
            keys.put("totalEventCount", String.valueOf(count));
            keys.forEach((k, v) -> b.append("<s:key name=\"").append(k).append("\">")
                    .append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</s:key>"));
            b.append("</s:dict></content></entry>\n");
        }
        return b.append("</feed>\n").toString();
    }

    /** Creates (POST saved/searches with name and search) or updates (POST saved/searches/NAME) a saved search. */
    private Reply saveSearch(Call call) {
        String name = call.match.group(2) != null ? call.match.group(2) : call.param("name", "");
        Map<String, String> fields = new LinkedHashMap<>(call.params);
        fields.remove("output_mode");
        synchronized (savedSearches) {
            Map<String, String> saved = savedSearches.get(name);
            if (call.match.group(2) == null && (saved != null || name.isEmpty() || !fields.containsKey("search"))) {
                throw new SplError(saved != null ? 409 : 400, saved != null ? "A saved search named " + name + " already exists."
                        : "Arguments \"name\" and \"search\" are required.");
            }
            if (call.match.group(2) != null && (saved == null || fields.containsKey("name"))) {
                throw new SplError(saved == null ? 404 : 400, saved == null ? "Could not find object id=" + name
                        : "Argument \"name\" is not supported by this handler.");
            }
            if (saved == null) {
                savedSearches.put(name, saved = new LinkedHashMap<>(Map.of("name", name)));
            }
            saved.putAll(fields);
            Map<String, String> content = new LinkedHashMap<>(saved);
            content.remove("name");
            Reply entry = entries("saved/searches", Map.of(name, object(content)), call);
            return new Reply(call.match.group(2) == null ? 201 : 200, entry.type, entry.body.replaceFirst("^\\{", "{\"messages\":[],"));
        }
    }

    /** Creates (POST datamodel/model with name) or updates (POST datamodel/model/NAME) a model from its description JSON. */
    private Reply saveDataModel(Call call) {
        String name = call.match.group(2) != null ? call.match.group(2) : call.param("name", "");
        String json = call.param("description", "");
        if (name.isEmpty() || !json.trim().startsWith("{")) {
            throw new SplError(400, "Arguments \"name\" and \"description\" (a JSON object) are required.");
        }
        if ((call.match.group(2) == null) == dataModels.containsKey(name)) {
            throw new SplError(call.match.group(2) == null ? 409 : 404, call.match.group(2) == null
                    ? "Data model " + name + " already exists." : "Could not find object id=" + name);
        }
        dataModels.put(name, json);
        Reply entry = entries("datamodel/model", Map.of(name, "{\"description\":" + q(json) + ",\"displayName\":" + q(name) + "}"), call);
        return new Reply(call.match.group(2) == null ? 201 : 200, entry.type, entry.body);
    }

    private Reply listJobs(Call call) {
        Map<String, String> contents = new LinkedHashMap<>();
        synchronized (jobs) {
            jobs.forEach((sid, job) -> {
                LinkedHashSet<String> fields = new LinkedHashSet<>();
                job.rows.forEach(r -> fields.addAll(r.keySet()));
                StringBuilder meta = new StringBuilder();
                fields.forEach(f -> meta.append(meta.length() > 0 ? "," : "").append(q(f)).append(":{\"type\":\"unknown\"}"));
                contents.put(sid, "{\"sid\":" + q(sid) + ",\"eventSearch\":" + q(job.search) + ",\"dispatchState\":\"DONE\",\"isDone\":true,"
                        + "\"resultCount\":" + job.rows.size() + ",\"fieldMetadataResults\":{" + meta + "}}");
            });
        }
        return entries("search/jobs", contents, call);
    }

    // ---- the SPL subset

    /** savedsearch NAME [field=value ...]: the saved search run with each $field$ replaced by its value. */
    private List<Map<String, String>> savedSearch(List<Map<String, String>> rows, String args) {
        List<String> toks = tokens(args);
        Map<String, String> saved = toks.isEmpty() ? null : savedSearches.get(unquote(toks.get(0)));
        if (saved == null) {
            throw new SplError(400, "Error in 'savedsearch' command: Unable to find saved search " + args + ".");
        }
        String search = saved.get("search");
        for (String tok : toks.subList(1, toks.size())) {
            int eq = tok.indexOf('=');
            search = search.replace("$" + tok.substring(0, eq) + "$", tok.substring(eq + 1));
        }
        return run(search);
    }

    /** datamodel MODEL OBJECT search: the object's constraint searches (its "constraints" in the model's JSON) run on the store. */
    private List<Map<String, String>> dataModel(List<Map<String, String>> rows, String args) {
        List<String> toks = tokens(args);
        String json = toks.size() == 3 && toks.get(2).equals("search") ? dataModels.get(unquote(toks.get(0))) : null;
        if (json == null) {
            throw new SplError(400, "Error in 'datamodel' command: Unable to find data model for '" + args + "'.");
        }
        // Only the named object's own constraints are used, whereas in Splunk a child object also
        // inherits the constraints of its parent objects.
        for (Object object : (List<?>) ((Map<?, ?>) json(json, new int[] {0})).get("objects")) {
            Map<?, ?> o = (Map<?, ?>) object;
            if (unquote(toks.get(1)).equals(o.get("objectName"))) {
                StringBuilder search = new StringBuilder("search");
                for (Object c : o.get("constraints") instanceof List ? (List<?>) o.get("constraints") : List.of()) {
                    search.append(' ').append(((Map<?, ?>) c).get("search"));
                }
                return run(search.toString());
            }
        }
        throw new SplError(400, "Error in 'datamodel' command: Unable to find object '" + toks.get(1) + "' in data model '" + toks.get(0) + "'.");
    }

    /** Runs a search: pipe-separated commands, the first a search (its "search" word optional). */
    public List<Map<String, String>> run(String spl) {
        List<String> parts = split(spl.trim(), '|');
        List<Map<String, String>> rows = null;
        for (int i = 0; i < parts.size(); i++) {
            String part = parts.get(i).trim();
            if (i == 0 && part.isEmpty() && parts.size() > 1) {
                continue;
            }
            String name = part.split("\\s+", 2)[0].toLowerCase();
            String args = part.substring(name.length()).trim();
            if (i == 0 && !commands.containsKey(name)) {
                name = "search";
                args = part;
            }
            BiFunction<List<Map<String, String>>, String, List<Map<String, String>>> cmd = commands.get(name);
            if (cmd == null) {
                throw new SplError(400, "Unknown search command '" + name + "'.");
            }
            rows = cmd.apply(rows, args);
        }
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : rows == null ? List.<Map<String, String>>of() : rows) {
            copy.add(new LinkedHashMap<>(r));
        }
        return copy;
    }

    private static int count(String s, int def) {
        try {
            return s.trim().isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new SplError(400, "Invalid number '" + s + "'.");
        }
    }

    /** Splits on a separator outside double quotes and brackets. */
    private static List<String> split(String s, char sep) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        StringBuilder cur = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && c == '[') {
                depth++;
            } else if (!quoted && c == ']') {
                depth--;
            } else if (!quoted && depth == 0 && c == sep) {
                out.add(cur.toString());
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        out.add(cur.toString());
        return out;
    }

    /** Whitespace-separated tokens outside quotes, with parentheses as tokens of their own. */
    private static List<String> tokens(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : (s + " ").toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            }
            if (!quoted && (Character.isWhitespace(c) || c == '(' || c == ')')) {
                if (cur.length() > 0) {
                    out.add(cur.toString());
                    cur.setLength(0);
                }
                if (c == '(' || c == ')') {
                    out.add(String.valueOf(c));
                }
            } else {
                cur.append(c);
            }
        }
        return out;
    }

    private static String unquote(String v) {
        return v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    private static List<String> names(String list) {
        List<String> out = new ArrayList<>();
        for (String n : list.split("[,\\s]+")) {
            if (!n.isEmpty()) {
                out.add(unquote(n));
            }
        }
        return out;
    }

    private List<Map<String, String>> filter(List<Map<String, String>> rows, String args) {
        List<String> toks = tokens(args);
        int[] pos = {0};
        Predicate<Map<String, String>> p = toks.isEmpty() ? r -> true : or(toks, pos);
        if (pos[0] < toks.size()) {
            throw new SplError(400, "Error in 'search' command: unexpected '" + toks.get(pos[0]) + "'.");
        }
        List<Map<String, String>> out = new ArrayList<>();
        rows.stream().filter(p).forEach(out::add);
        return out;
    }

    private Predicate<Map<String, String>> or(List<String> t, int[] pos) {
        Predicate<Map<String, String>> p = and(t, pos);
        while (pos[0] < t.size() && t.get(pos[0]).equals("OR")) {
            pos[0]++;
            p = p.or(and(t, pos));
        }
        return p;
    }

    private Predicate<Map<String, String>> and(List<String> t, int[] pos) {
        Predicate<Map<String, String>> p = not(t, pos);
        while (pos[0] < t.size() && !t.get(pos[0]).equals("OR") && !t.get(pos[0]).equals(")")) {
            if (t.get(pos[0]).equals("AND")) {
                pos[0]++;
            }
            p = p.and(not(t, pos));
        }
        return p;
    }

    private Predicate<Map<String, String>> not(List<String> t, int[] pos) {
        if (pos[0] >= t.size()) {
            throw new SplError(400, "Error in 'search' command: the search ends too early.");
        }
        String tok = t.get(pos[0]++);
        if (tok.equals("NOT")) {
            return not(t, pos).negate();
        }
        if (tok.equals("(")) {
            Predicate<Map<String, String>> p = or(t, pos);
            if (pos[0] >= t.size() || !t.get(pos[0]++).equals(")")) {
                throw new SplError(400, "Error in 'search' command: unbalanced parentheses.");
            }
            return p;
        }
        if (pos[0] + 1 < t.size() && t.get(pos[0]).matches("!?=")) {
            tok += t.get(pos[0]++) + t.get(pos[0]++); // field = value, as the WHERE translation writes it
        }
        Matcher m = Pattern.compile("([^=!\"]+)(!=|=)(.*)").matcher(tok);
        if (!m.matches()) {
            // A bare term matches any substring of _raw here, so "err" matches "error"; Splunk
            // matches whole terms unless a wildcard is written.
            Pattern word = glob("*" + unquote(tok) + "*");
            return r -> word.matcher(r.getOrDefault("_raw", "")).matches();
        }
        if (m.group(3).isEmpty()) {
            throw new SplError(400, "Error in 'search' command: Unable to parse the search: Comparator '" + m.group(2)
                    + "' is missing a term on the right hand side.");
        }
        String field = m.group(1);
        Pattern value = glob(unquote(m.group(3)));
        boolean equal = m.group(2).equals("=");
        return r -> r.containsKey(field) && value.matcher(r.get(field)).matches() == equal;
    }

    private static Pattern glob(String g) {
        StringBuilder re = new StringBuilder();
        String[] parts = g.split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            re.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** The generating command over the store's indexes: rest /services/data/indexes [datatype=event|metric|all] [offset=N] [count=N]. */
    private List<Map<String, String>> rest(List<Map<String, String>> rows, String args) {
        List<String> toks = tokens(args);
        if (toks.isEmpty() || !toks.get(0).matches("/?services/data/indexes/?")) {
            // Splunk's rest command reaches any endpoint, but this one serves only the index list.
            throw new SplError(400, "Error in 'rest' command: only /services/data/indexes is served.");
        }
        Map<String, String> opts = new LinkedHashMap<>();
        for (String t : toks.subList(1, toks.size())) {
            opts.put(t.replaceFirst("=.*", ""), unquote(t.replaceFirst("^[^=]*=?", "")));
        }
        String type = opts.getOrDefault("datatype", "event");
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (indexes) {
            for (Map<String, String> ix : indexes.values()) {
                if (type.equals("all") || type.equals(ix.getOrDefault("datatype", "event"))) {
                    Map<String, String> row = new LinkedHashMap<>(ix);
                    row.put("title", row.remove("name"));
                    row.put("splunk_server", "standin");
                    out.add(row);
                }
            }
        }
        int from = Math.min(count(opts.getOrDefault("offset", "0"), 0), out.size());
        int n = count(opts.getOrDefault("count", "0"), 0);
        return out.subList(from, n == 0 ? out.size() : Math.min(out.size(), from + n));
    }

    private List<Map<String, String>> fields(List<Map<String, String>> rows, String args) {
        boolean remove = args.startsWith("-");
        List<String> list = names(args.replaceFirst("^[-+]", ""));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> n = new LinkedHashMap<>();
            if (remove) {
                n.putAll(r);
                n.keySet().removeAll(list);
            } else {
                list.forEach(f -> r.keySet().stream().filter(k -> k.matches(Pattern.quote(f).replace("*", "\\E.*\\Q")))
                        .forEach(k -> n.put(k, r.get(k))));
            }
            out.add(n);
        }
        return out;
    }

    private List<Map<String, String>> sort(List<Map<String, String>> rows, String args) {
        List<String> list = names(args.replaceAll("([-+])\\s+", "$1"));
        int limit = 10000;
        if (!list.isEmpty() && list.get(0).matches("\\d+")) {
            limit = Integer.parseInt(list.remove(0));
        }
        Comparator<Map<String, String>> cmp = (a, b) -> 0;
        for (String f : list) {
            String field = f.replaceFirst("^[-+]", "");
            Comparator<Map<String, String>> c = (a, b) -> compare(a.get(field), b.get(field));
            cmp = cmp.thenComparing(f.startsWith("-") ? c.reversed() : c);
        }
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort(cmp);
        return limit == 0 ? out : out.subList(0, Math.min(limit, out.size()));
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    private List<Map<String, String>> dedup(List<Map<String, String>> rows, String args) {
        List<String> list = names(args);
        LinkedHashSet<List<String>> seen = new LinkedHashSet<>();
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            List<String> key = new ArrayList<>();
            list.forEach(f -> key.add(r.get(f)));
            if (!key.contains(null) && seen.add(key)) {
                out.add(r);
            }
        }
        return out;
    }

    private List<Map<String, String>> rename(List<Map<String, String>> rows, String args) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> n = new LinkedHashMap<>(r);
            for (String pair : args.split(",")) {
                String[] p = pair.trim().split("(?i)\\s+as\\s+");
                if (p.length != 2) {
                    throw new SplError(400, "Error in 'rename' command: Usage: rename [old_name AS new_name]+");
                }
                if (n.containsKey(unquote(p[0]))) {
                    n.put(unquote(p[1]), n.remove(unquote(p[0])));
                }
            }
            out.add(n);
        }
        return out;
    }

    private List<Map<String, String>> stats(List<Map<String, String>> rows, String args) {
        String[] split = args.split("(?i)\\s+by\\s+", 2);
        List<String> by = split.length > 1 ? names(split[1]) : List.of();
        List<String[]> aggs = new ArrayList<>();
        // Only these five functions are parsed; others that Splunk offers, such as dc or values,
        // make the command fail here.
        Matcher m = Pattern.compile("(?i)(count|sum|avg|min|max)(?:\\(([^)]*)\\))?(?:\\s+as\\s+([\\w.\"]+))?").matcher(split[0]);
        int end = 0;
        while (m.find()) {
            if (!split[0].substring(end, m.start()).matches("[\\s,]*")) {
                break;
            }
            String fn = m.group(1).toLowerCase();
            String field = m.group(2) == null ? null : m.group(2).trim();
            String label = m.group(3) != null ? unquote(m.group(3)) : field == null ? fn : fn + "(" + field + ")";
            aggs.add(new String[] {fn, field, label});
            end = m.end();
        }
        if (aggs.isEmpty() || !split[0].substring(end).trim().isEmpty()) {
            throw new SplError(400, "Error in 'stats' command: The argument '" + split[0].substring(end).trim() + "' is invalid.");
        }
        TreeMap<List<String>, List<Map<String, String>>> groups = new TreeMap<>((a, b) -> {
            for (int i = 0; i < a.size(); i++) {
                int c = compare(a.get(i), b.get(i));
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        });
        for (Map<String, String> r : rows) {
            List<String> key = new ArrayList<>();
            by.forEach(f -> key.add(r.get(f)));
            if (!key.contains(null)) {
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(r);
            }
        }
        if (by.isEmpty() && groups.isEmpty()) {
            groups.put(List.of(), List.of());
        }
        List<Map<String, String>> out = new ArrayList<>();
        groups.forEach((key, group) -> {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < by.size(); i++) {
                row.put(by.get(i), key.get(i));
            }
            for (String[] a : aggs) {
                row.put(a[2], aggregate(a[0], a[1], group));
            }
            out.add(row);
        });
        return out;
    }

    private static String aggregate(String fn, String field, List<Map<String, String>> group) {
        List<String> values = new ArrayList<>();
        group.forEach(r -> {
            if (field == null || r.get(field) != null) {
                values.add(field == null ? "" : r.get(field));
            }
        });
        if (fn.equals("count")) {
            return String.valueOf(values.size());
        }
        if (values.isEmpty()) {
            return "";
        }
        if (fn.equals("min") || fn.equals("max")) {
            values.sort(SplunkStandIn::compare);
            return fn.equals("min") ? values.get(0) : values.get(values.size() - 1);
        }
        double sum = 0;
        for (String v : values) {
            try {
                sum += Double.parseDouble(v);
            } catch (NumberFormatException e) {
                // non-numeric values are left out, as Splunk does
            }
        }
        double result = fn.equals("avg") ? sum / values.size() : sum;
        return result == Math.rint(result) ? String.valueOf((long) result) : String.valueOf(result);
    }
}
