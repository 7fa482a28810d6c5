/*
 * Supplies message text for one message domain through a fixed lookup table keyed by the default
 * English text. A single shared instance is built when the class loads. The static helpers format,
 * formatError and buildMessage each pass that instance to the message utilities, so every message
 * they produce goes through localize. Most entries map a string to itself, while some swap in
 * reworded or translated text that keeps the key's numbered placeholders.
 */
package RalteZo;

import java.util.Hashtable;

public class SplunkMessages implements MessageLocalizer {

	/**
	 * Shared localizer built once at class load and handed to every static helper below; being
	 * public and non-final, it can be replaced by other code.
	 */
	public static SplunkMessages instance = new SplunkMessages();
	
	/**
	 * Keys are the exact default texts callers pass in, so a lookup matches only on an identical
	 * string, including punctuation and spacing.
	 */
	private Hashtable<String,String> messages = null;
	
	protected SplunkMessages() {
		// The table is filled only here and only read afterwards; Hashtable also rejects null
		// keys, so a null message would throw on lookup.
		messages = new Hashtable<String,String>();
		// Stream, timeout, unsupported-operation and protocol errors come first. The timeout and
		// unsupported-operation entries replace their keys with reworded text.
		messages.put("Cannot read bytes from the stream.", "Cannot read bytes from the stream.");
		messages.put("Cannot write bytes to the stream.", "Cannot write bytes to the stream.");
		messages.put("The request operation timed out.", "The request operation is timeout.");
		messages.put("This operation is not supported.", "The operation is not supported.");
		messages.put("This query is not supported: '{0}'", "This query is not supported: '{0}'");
		messages.put("The {0} protocol is not supported in this version of {1}.", "The {0} protocol is not supported in this version of {1}.");
		messages.put("The remoting server can't write to the log file at '{0}'. Error: {1}.", "The remoting server can't write to the log file at '{0}'. Error: {1}.");
		// Connection-string and server start-up messages follow. The test-success, port and
		// daemon-start entries return wording that differs from their keys.
		messages.put("The connection string cannot be empty.", "The connection string cannot be empty.");
		messages.put("The database [{0}] connection string is {1}.", "The database [{0}] connection string is {1}.");
		messages.put("Connection test successful.", "Test connection successful.");
		messages.put("{0} running on port {1}.", "{0} remoting server starts on port {1}.");
		messages.put("{0} remoting server is starting.", "{0} remoting server is starting.");
		messages.put("Local port: {0}.", "Local port: {0}.");
		messages.put("Error: {0}", "Error: {0}");
		messages.put("The remoting daemon cannot be started.", "The remoting daemon could not be started.");
		// Command-line help texts are stored unchanged except for small punctuation or wording
		// edits in the config-path, protocol and log-verbosity entries.
		messages.put("Display this help and exit.", "Display this help and exit.");
		messages.put("The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.", "The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.");
		messages.put("The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.", "The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.");
		messages.put("The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.", "The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.");
		messages.put("The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.", "The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.");
		messages.put("The port number to use to listen for TCP/IP connections. The default is 3306.", "The port number to use to listen for TCP/IP connections. The default is 3306.");
		messages.put("The maximum number of allowed TCP/IP connections. The default value is 25 connections.", "The maximum number of allowed TCP/IP connections. The default value is 25 connections.");
		messages.put("The session timeout time in seconds. The default is 20.", "The session timeout time in seconds. The default is 20.");
		messages.put("The path of the configuration file for the daemon.", "The path of configuration file for the daemon.");
		messages.put("The protocol used for remoting. The options are MYSQL or TDS. The default value is MYSQL.", "The protocol used for remoting. The options are: MYSQL or TDS. The default value is MYSQL.");
		messages.put("The path of the logfile.", "The path of the logfile.");
		messages.put("The verbosity of the log. The options are 1 (errors only) or 2 (informational). The default is 1.", "The verbosity of the log. The options are 1 (errors only), 2 (informational). The default is 1.");
		messages.put("The database to test the connection with. If this property is not specified, the default database is used.", "The database to test the connection with. If this property is not specified, the default database is used.");
		messages.put("Displays the NodeId of this machine.", "Displays the NodeId of this machine.");
		messages.put("Displays the version of the driver.", "Displays the version of the driver.");
		messages.put("Installs the license on this machine. This option will prompt you for the type of license and other details.", "Installs the license on this machine. This option will prompt you for the type of license and other details.");
		messages.put("Install remoting service.", "Install remoting service.");
		messages.put("Uninstall remoting service.", "Uninstall remoting service.");
		// Connection, login and query-outcome log lines begin here. The incoming-request and
		// query-failed entries return reworded text, so a caller matching on output sees the
		// value, not the key.
		messages.put("Incoming connection request from {0}:{1}.", "Incoming connection request from: {0}:{1}.");
		messages.put("User {0} connected from {1}:{2}.", "User {0} connected from {1}:{2}.");
		messages.put("The query failed: '{0}'.", "The query fails, the reason is '{0}'.");
		messages.put("The {0} was successful: {1} affected results ({2} ms).", "The {0} was successful: {1} affected results ({2} ms).");
		messages.put("The {0} failed. Error: {1}.", "The {0} failed. Error: {1}.");
		messages.put("The DSN '{0}' does not exist.", "The DSN '{0}' does not exist.");
		messages.put("The database '{0}' doesn't exist.", "The database '{0}' doesn't exist.");
		messages.put("Invalid operation.", "Invalid operation.");
		messages.put("Selected database '{0}'.", "Selected database '{0}'.");
		// The value here is a Japanese sentence that keeps placeholders {0}, {1} and {2}, so the
		// same three arguments still fill it.
		messages.put("Access denied for user '{0}'@'{1}'. {2}", "ユーザー'{0}'@'{1}'.{2}に対して、アクセスが却下されました。");
		messages.put("The user {0} does not have the permission for {1}", "The user {0} does not have the permission for {1}");
		messages.put("The '{0}' value for parameter {1} in function '{2}' is invalid.", "The '{0}' value for parameter {1} in function '{2}' is invalid.");
		messages.put("The Query on multiple databases is not supported.", "The Query on multiple databases is not supported.");
		// Scheduling diagnostics map to themselves, keeping their comma-separated name=value
		// fields and numbered placeholders exactly as in the key.
		messages.put("Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.", "Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.");
		messages.put("Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.", "Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.");
		messages.put("Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.", "Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.");
		messages.put("Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}", "Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}");
		messages.put("Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}", "Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}");
		messages.put("Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}", "Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}");
		// The remaining error messages are mostly unchanged, except that one entry's value
		// replaces a contact detail in its key.
		messages.put("Invalid connection. The current connection could be disconnected or not be available.{0},{1}", "Invalid connection. The current connection could be disconnected or not be available.{0},{1}");
		messages.put("No selected database.", "No selected database.");
		messages.put("This application is unable to connect to CData Connect Cloud due to a large number of metadata requests. Please reach out to support@cdata.com for help resolving this issue.", "This application is unable to connect to CData Connect Cloud due to a large number of metadata requests. Please reach out to support@vendor.example for help resolving this issue.");
		messages.put("Insufficient filtering condition in WHERE clause for system table '{0}'", "Insufficient filtering condition in WHERE clause for system table '{0}'");
		messages.put("Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".", "Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".");
		messages.put("Please specify a valid catalog in the query.", "Please specify a valid catalog in the query.");
	}

	@Override
	public String localize(String code, String message) {
		// The input message is the fallback result, so an unknown message or another domain's code
		// comes back unchanged.
		String localized = message;
		// Only messages in MessageUtil.DOMAIN are looked up; for example
		// localize(MessageUtil.DOMAIN, "Connection test successful.") gives "Test connection
		// successful.", while any other code returns that text as passed.
		if (code.equals(MessageUtil.DOMAIN)) {
			String value = messages.get(message);
			// A missing entry, or a value PropertyUtil.isBlank rejects, leaves the original
			// message in place.
			if (!PropertyUtil.isBlank(value)) {
				localized = value;
			}
		}
		return localized;
	}
	
	public static String format(String message, Object ... args) {
		// Placeholder filling is delegated to MessageUtil, with this class's shared instance as
		// the localizer.
		return MessageUtil.format(instance, message, args);
	}

	public static ConnectorException formatError(java.lang.String code, java.lang.String message, java.lang.Object... args) {
		// Builds a ConnectorException carrying the given code, with the message text passed
		// through the shared instance.
		return MessageUtil.format(instance, code, message, args);
	}

	public static MessageBuilder.Builder buildMessage(java.lang.String message, java.lang.Object... args) {
		// Starts a message builder from the shared instance and the given text and arguments.
		return new MessageBuilder.Builder().build(instance, message, args); 
	}
}
