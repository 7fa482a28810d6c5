package RalteZo;

/**
 * TESTCONNECTION: asks the server for its info with the connection's settings and credentials,
 * and reports success in a row (Success, Message); a failure is thrown.
 */
public class SplunkTestConnectionOperation implements Command {

    @Override
    public void execute(CommandContext context) throws DriverException {
        Connection connection = context.getConnection();
        PropertyMap request = new PropertyMap();
        // The URL setting must end in '/'; each JSON entry of the reply is one row.
        request.set("url", connection.getProperty("URL") + "services/server/info?output_mode=json");
        request.set("repeatelementxpath", "/json/entry");
        PropertyMap[] info = connection.fetchAll(new RequestOptions(), request);
        // Success is true only when at least one entry comes back; Message holds the same text
        // either way.
        context.setValue("Success", String.valueOf(info.length > 0));
        context.setValue("Message", SplunkMessages.format("Connection test successful."));
        context.addRow();
    }

    @Override
    public String getName() {
        return "TestConnection";
    }
}
