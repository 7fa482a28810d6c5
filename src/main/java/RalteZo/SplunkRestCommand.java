/*
 * Runs one of four Splunk REST operations, chosen by the request's operationName: sending an
 * event, or creating, updating or deleting an index. Each operation appends its path to baseUrl,
 * stores url and request type in the shared params, and fetches through a new SplunkJsonSource.
 * Results go back to the request as rows with Success and, on failure, ErrorCode and ErrorMessage.
 * The index operations read XML responses and map output fields by XPath. An unknown operation
 * name does nothing.
 */
package RalteZo;

import java.util.Hashtable;

/**
 * Executes Splunk REST commands: sending events to the HTTP event
 * collector and creating, updating or deleting indexes.
 */
public class SplunkRestCommand
    extends SearchStatement
    implements Command {

    /**
     * Output fields that are filled by the command itself.
     */
    private static final String[] RESPONSE_FIELDS = new String[]{
        "Success", "ErrorCode", "ErrorMessage"};

    private CommandContext request;

    /**
     * Runs the operation named in the request.
     * @param request incoming request.
     * @throws DriverException on error.
     */
    @Override
    public void execute(CommandContext request)
        throws DriverException {
        this.request = request;
        // url is reset to baseUrl on every call, so the path appended by an earlier call is not
        // appended again.
        configure(request);
        String commandType = this.request.getValue("operationName");
        url = baseUrl;
        if (PropertyUtil.equalsIgnoreCase(commandType, "CreateHTTPEventProcedure")) {
            sendEvent();
        } else if (PropertyUtil.equalsIgnoreCase(commandType, "CreateIndex")) {
            createIndex();
        } else if (PropertyUtil.equalsIgnoreCase(commandType, "UpdateIndex")) {
            updateIndex();
        } else if (PropertyUtil.equalsIgnoreCase(commandType, "DeleteIndex")) {
            deleteIndex();
        }
    }

    /**
     * Sends an event to the HTTP event collector.
     * @throws DriverException on error
     */
    private void sendEvent()
        throws DriverException {
        String contentType = params.get("ContentType");
        // Content type is matched ignoring case. RAWTEXT posts to the raw endpoint with the
        // channel taken from ChannelGUID, JSON posts to the event endpoint, and any other value
        // raises error 393220.
        if (PropertyUtil.equalsIgnoreCase(contentType, "json")
            || PropertyUtil.equalsIgnoreCase(contentType, "rawtext")) {
            if (PropertyUtil.equalsIgnoreCase(contentType, "RAWTEXT")) {
                url += "services/collector/raw?channel=" + params.get("ChannelGUID");
            } else {
                url += "services/collector/event";
            }
        } else {
            throw ErrorFactory.create(393220, ErrorCategory.SQL,
                "The allowed value for Content Type are JSON or RAWTEXT.");
        }
        params.set("url", url);
        params.set("requesttype", "post");
        params.set("postdata", params.get("EventContent"));

        source = new SplunkJsonSource();
        // Success is copied from the "text" field of the first returned row.
        PropertyMap[] rows = fetchRows(source, params, settings);
        this.request.setValue("Success", rows[0].getValue("text"));
        this.request.addRow();
    }

    /**
     * Create index
     * @throws DriverException on error
     */
    private void createIndex()
        throws DriverException {
        url += "services/data/indexes";
        settings.setFormat(ResponseFormat.XML_STREAM);
        settings.setRepeatElement(params.get("RepeatElementXPath"));
        params.set("url", url);
        params.set("requesttype", "post");
        params.set("postdata", SearchStatement.buildQueryString(postValues("CreateIndex")));
        // Output fields are mapped under the response XPath by key name, using the
        // "s:key[@name={0}]" pattern.
        addXPathParams("CreateIndex", params.get("XPath"), "s:key[@name={0}]");
        source = new SplunkJsonSource();
        sendRequest();
    }
    
    private void updateIndex()
        throws DriverException {
        String name = params.get("Name");
        url += "services/data/indexes/" + name;
        settings.setFormat(ResponseFormat.XML_STREAM);
        settings.setRepeatElement(params.get("RepeatElementXPath"));
        params.set("url", url);
        params.set("requesttype", "post");
        // the index name is part of the URL and is not posted
        Hashtable values = postValues("UpdateIndex");
        values.remove("name");
        params.set("postdata", SearchStatement.buildQueryString(values));
        addXPathParams("UpdateIndex", params.get("XPath"), "s:key[@name={0}]");
        source = new SplunkJsonSource();
        sendRequest();
    }
    
    private void deleteIndex()
        throws DriverException {
        String name = params.get("Name");
        url += "services/data/indexes/" + name;
        settings.setFormat(ResponseFormat.XML_STREAM);
        settings.setRepeatElement(params.get("RepeatElementXPath"));
        params.set("url", url);
        // A delete sends no post data and no response handler, so Success is set as soon as fetch
        // returns.
        params.set("requesttype", "delete");

        source = new SplunkJsonSource();
        try {
            fetch(source, params, null, settings);
            this.request.setValue("Success", "true");
            this.request.addRow();
        } catch (DriverException ex) {
            handleError(ex);
        }
    }

    /**
     * Gathers the section's INPUT parameters keyed by their other:internalname attribute. Empty
     * values are skipped, so they are not posted.
     */
    private Hashtable postValues(String section)
        throws DriverException {
        Hashtable values = new Hashtable();
        for (ParameterDef parm : ConfigParser.getParameters(this.request, section)) {
            if (parm.getType() == ParameterDef.INPUT) {
                String paramName = parm.getAttribute("other:internalname");
                String paramValue = params.get(parm.getName());
                if (!PropertyUtil.isEmpty(paramValue)) {
                    values.put(paramName, paramValue);
                }
            }
        }
        return values;
    }

    private void addXPathParams(String command, String xPath, String pattern)
        throws DriverException {
        for (ParameterDef parm : ConfigParser.getParameters(this.request, command)) {
            // Only OUTPUT parameters are mapped, and Success, ErrorCode and ErrorMessage are
            // skipped because the command fills them itself.
            if (parm.getType() != ParameterDef.OUTPUT) {
                continue;
            }
            String paramName = parm.getName();
            boolean hasParam = !PropertyUtil.contains(
                RESPONSE_FIELDS, paramName, true);
            if (hasParam) {
                // For a relative XPath attribute v, the mapping becomes xPath followed by
                // "s:key[@name=v]".
                String relXPath = PropertyUtil.format(pattern, parm.getAttribute("other:relativeXPath"));
                relXPath = xPath + relXPath;
                addMapping(params, paramName, relXPath);
            }
        }
    }

    private void sendRequest()
        throws DriverException {
        try {
            fetch(source, params, new ResponseHandler(this.request), settings);
        } catch (DriverException ex) {
            handleError(ex);
        }
    }
    
    private void handleError(DriverException ex)
        throws DriverException {
        // Statuses 401 and 500 are rethrown as HTTP errors. Any other failure, for example a 404,
        // becomes a row with Success "false", ErrorCode "404" and the exception's message.
        int status = source.response.getStatusCode();
        String errorMessage = PropertyUtil.getMessage(ex);
        if (status == 401 || status == 500) {
            throw ExceptionUtil.wrapAs(ex, ErrorCategory.HTTP);
        } else {
            this.request.setValue("Success", "false");
            this.request.setValue("ErrorCode", status + "");
            this.request.setValue("ErrorMessage", errorMessage);
            this.request.addRow();
        }
    }

    /**
     * Gets command's name
     * @return command
     */
    @Override
    public String getName() {
        return null;
    }

    /**
     * ResponseHandler class
     */
    class ResponseHandler
        implements ResponseListener {

        private CommandContext request;

        public ResponseHandler(CommandContext request) {
            this.request = request;
        }

        @Override
        public void onRow(PropertyMap response)
            throws DriverException {
            // Success is set on the request, whose row is then added with the response's mapped outputs.
            request.setValue("Success", "true");
            request.addRow();
        }
    }

}
