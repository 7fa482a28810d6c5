package RalteZo;

/**
 * The ReadJobResults procedure: a page of the results of the job with the given SID (from
 * rows@next or Offset, Count rows or the PageSize setting), read through JobResultsFetcher under
 * /servicesNS/UserContext/AppContext when both are given, else /services; a row per result, and
 * rows@next set to the next offset when the page came back full.
 */
public class ReadJobResultsOperation implements Command {

    @Override
    public void execute(CommandContext context) throws DriverException {
        Connection connection = context.getConnection();
        String user = context.getValue("UserContext");
        String app = context.getValue("AppContext");
        PropertyMap source = new PropertyMap();
        source.set("baseurl", connection.getProperty("URL"));
        source.set("OTHER:TABLEPATH", (PropertyUtil.isEmpty(user) || PropertyUtil.isEmpty(app) ? "services"
            : "servicesNS/" + PropertyUtil.urlEncode(user, true) + "/" + PropertyUtil.urlEncode(app, true)) + "/search/jobs");
        JobResultsFetcher fetcher = new JobResultsFetcher(connection, source, new RequestOptions(), context.getValue("SID"));
        // rows@next takes precedence over Offset, so a follow-up call resumes where the last page
        // ended; with neither, reading starts at 0.
        int offset = PropertyUtil.toInt(PropertyUtil.firstNonEmpty(context.getValue("rows@next"), context.getValue("Offset")), 0);
        int count = PropertyUtil.toInt(context.getValue("Count"), PropertyUtil.toInt(connection.getProperty("PageSize"), 100));
        int read = fetcher.fetchResults(row -> {
            for (String name : row.keys()) {
                context.setValue(name, row.get(name));
            }
            context.addRow();
        }, count, offset);
        // A full page may have more behind it: offset 200, count 100 and 100 read set rows@next to
        // 300; a short page clears it.
        context.setValue("rows@next", read == count ? String.valueOf(offset + read) : null);
    }

    @Override
    public String getName() {
        return "ReadJobResults";
    }
}
