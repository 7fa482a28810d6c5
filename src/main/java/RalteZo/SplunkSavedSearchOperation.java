package RalteZo;

/**
 * The CreateSavedSearch and UpdateSavedSearch procedures (action CREATE or UPDATE): posts the
 * given inputs, under their server names, to saved/searches (the UserContext's namespace when one
 * is given), or to the named saved search, and reports Success with the server's Message.
 */
public class SplunkSavedSearchOperation implements Command {

    @Override
    public void execute(CommandContext context) throws DriverException {
        Connection connection = context.getConnection();
        boolean update = PropertyUtil.equalsIgnoreCase(context.getValue("action"), "UPDATE");
        String user = context.getValue("UserContext");
        // The URL setting is joined without a separator, so it must end in '/'. UPDATE of
        // "nightly" with UserContext bob gives URL +
        // "servicesNS/bob/search/saved/searches/nightly".
        String url = connection.getProperty("URL")
            + (PropertyUtil.isEmpty(user) ? "services/" : "servicesNS/" + PropertyUtil.urlEncode(user, true) + "/search/")
            + "saved/searches" + (update ? "/" + PropertyUtil.urlEncode(context.getValue("Name"), true) : "");
        StringBuilder body = new StringBuilder();
        // The parameters come from the procedure's own definition, so UPDATE posts
        // UpdateSavedSearch's inputs.
        for (ParameterDef parm : ConfigParser.getParameters(context, update ? "UpdateSavedSearch" : "CreateSavedSearch")) {
            String value = context.getValue(parm.getName());
            // Ignored inputs are part of the URL, not of the saved search.
            if (parm.getType() == ParameterDef.INPUT && value != null && !PropertyUtil.toBoolean(parm.getAttribute("other:ignore"), false)) {
                // The server name is other:internalcolumnname when set, else the parameter name in
                // lower case: CronSchedule posts as cronschedule.
                String name = PropertyUtil.defaultIfEmpty(parm.getAttribute("other:internalcolumnname"), parm.getName().toLowerCase());
                // Pairs are joined with '&' and never start with one; names and values are both
                // URL-encoded.
                body.append(body.length() > 0 ? "&" : "").append(PropertyUtil.urlEncode(name, true)).append('=')
                    .append(PropertyUtil.urlEncode(value, true));
            }
        }
        PropertyMap request = new PropertyMap();
        request.set("url", url + "?output_mode=json");
        request.set("requesttype", "post");
        request.set("postdata", body.toString());
        request.set("repeatelementxpath", "/json");
        PropertyMap[] reply = connection.fetchAll(new RequestOptions(), request);
        // Success is set to true once fetchAll returns; Message is null when the reply has no row.
        context.setValue("Success", "true");
        context.setValue("Message", reply.length > 0 ? reply[0].get("messages_text") : null);
        context.addRow();
    }

    @Override
    public String getName() {
        return "SavedSearch";
    }
}
