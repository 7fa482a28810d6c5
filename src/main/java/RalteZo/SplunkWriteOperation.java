package RalteZo;

/**
 * INSERT, UPDATE and DELETE on the REST object tables, run through SearchStatement and told apart
 * by the statement's operation: a Datasets write posts its data model's rewritten object list as
 * the model's description; on the other tables INSERT and UPDATE post the statement's values and
 * DELETE deletes the object its WHERE names. Gives the rows of the reply.
 */
public class SplunkWriteOperation extends SearchStatement {

    public PropertyMap[] execute(ConnectionInfo info) throws DriverException {
        configure(info);
        String path = request.buildSearch();
        boolean datasets = PropertyUtil.equalsIgnoreCase(tableName, "Datasets");
        // the payload is built first: fetching the model sets the request URL and method
        String postdata = datasets ? "description=" + PropertyUtil.urlEncode(buildPayload(path), true)
            : query.getOperation() == SearchOperation.DELETE ? null : buildQueryString(request.getExtraParams());
        PropertyMap params = sourceProperties.copy();
        PropertyUtil.copyProperties(properties, params, false);
        // the reply is read where the table reads its rows, for INSERT and UPDATE where those say
        params.set("repeatelementxpath", PropertyUtil.firstNonEmpty(params.get(query.getOperation() + "RepeatElementXPath"),
            PropertyUtil.firstNonEmpty(params.get("RepeatElementXPath"), "/json/entry")));
        params.set("postdata", postdata);
        // The URL and method are set only now, after buildPayload has run, since fetching the
        // model sets them too. baseUrl and path are joined with no separator.
        requestUrl = baseUrl + path + "?output_mode=json";
        requestMethod = postdata == null ? "delete" : "post";
        resetRequest();
        return execute(dataSource, params, httpRequest);
    }
}
