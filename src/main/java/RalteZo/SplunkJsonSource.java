/*
 * HTTP data source for Splunk's REST interface that reads responses as XML, raw, CSV or
 * line-delimited JSON. In sub-table mode it joins the "description" attribute of each record into
 * one body. At the end it either stores that body in the "response" property or inserts it as rows
 * through a JsonTable. If the insert affects no rows, it checks the response for a fatal message.
 * open resets the per-request state before each request. onError turns failures into specific
 * messages, and authenticate sets a Bearer or Splunk header from the access token.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class SplunkJsonSource extends HttpDataSource {
   private StringBuilder body = new StringBuilder();
   private int rowCount = 0;
   private boolean useSubTable;
   private boolean updateSubTable;
   private boolean firstChunk = true;
   private String format = "json";


   public SplunkJsonSource() {
      super("\ufffd");
   }

   @Override
   public void open(String url, String method) throws DataSourceException {
      // Both flags come from properties and default to false; either one switches the request
      // config into sub-table mode.
      this.useSubTable = PropertyUtil.toBoolean(this.properties.get("issubtable"), false);
      this.updateSubTable = PropertyUtil.toBoolean(this.properties.get("issubtableupdate"), false);
      this.getConfig().setSubTable(this.useSubTable || this.updateSubTable);
      // Resetting here gives every request a fresh body, row count and leading-whitespace filter;
      // without it, a reused source would append to the previous body.
      this.firstChunk = true;
      this.rowCount = 0;
      this.body.setLength(0);
      super.open(url, method);
   }

   @Override
   public void onRecord(DataRecord rec) throws DataSourceException {
      // Records with a missing or empty description are skipped and not counted.
      String data = rec.getAttributes().get("description");
      if(!PropertyUtil.isEmpty(data)) {
         // The separator goes before every item but the first, so three records give "a, b, c".
         if(++this.rowCount > 1) {
            this.body.append(", ");
         }

         this.body.append(data);
      }

   }

   @Override
   public void onEnd() throws DataSourceException {
      super.onEnd();
      // Update mode takes precedence over plain sub-table mode and stores the body even when no
      // row was collected.
      if(this.updateSubTable) {
         this.properties.set("response", this.body.toString());
         this.properties.commit();
      } else if(this.useSubTable && this.rowCount > 0) {
         JsonTable reader = new JsonTable(this.properties);
         if(this.rowCount > 1) {
            // several collected rows are sent as one JSON array
            this.body.insert(0, "[").append("]");
            // a table that names its sub-table rows' path (Datasets: each model's objects) reads
            // its rows there, one per object of each model
            String objects = this.properties.get("subRepeatElementXPath");
            if(!PropertyUtil.isEmpty(objects)) {
               reader.setRepeatElements(new ArrayList(List.of(objects)));
            }
         } else {
            // A single row is read at /json/objects, with the config parameters whose keys have
            // the repeat path stripped.
            ArrayList paths = new ArrayList();
            paths.add("/json/objects");
            reader.setRepeatElements(paths);
            reader.setParameters(this.repeatElementParams());
         }

         this.submitRows(reader, this.body.toString());
      }

   }

   private void submitRows(JsonTable reader, String body) throws DataSourceException {
      // Inserts without validation into Streams.NULL, so the written output is discarded and only
      // the affected-row count is checked.
      reader.setWriteMode(true);
      reader.setValidate(false);
      reader.setOperation(JsonTable.INSERT);
      reader.write(body, Streams.NULL, "/json", true);
      if(reader.getAffectedRows() == 0) {
         // nothing was written: look for a fatal message in the response
         JsonTable resp = new JsonTable(this.properties);
         // A second table over the same properties parses the response body into message rows.
         resp.open(new Hashtable(), "/json", true);

         try {
            resp.parse((new ResponseBodyReader()).read(this.response));
         } catch (Exception e) {
            // an unreadable response leaves no messages to check
         }

         // Only the first row is inspected; unless its messages_type equals "fatal" in any case,
         // the method returns with nothing written and no error.
         if(resp.getRows().size() > 0) {
            PropertyMap msg = (PropertyMap)resp.getRows().get(0);
            if(PropertyUtil.equalsIgnoreCase(msg.get("messages_type"), "fatal")) {
               throw ErrorFactory.fromMessage(msg.get("messages_text"));
            }
         }
      }

   }

   @Override
   public void onError(Exception ex) throws DataSourceException {
      // A null exception goes straight to the base handler.
      if(ex != null) {
         int code = this.response.getStatusCode();
         String message = PropertyUtil.getMessage(ex);
         Object obj = this.properties.getObject("connection");
         // Failures are logged at level 2 only when the connection property holds a Connection
         // that has a logger.
         if(obj instanceof Connection) {
            DriverLogger logger = ((Connection)obj).getLogger();
            if(logger != null) {
               logger.log(2, LogCategory.HTTP_ERROR, message);
            }
         }

         // A non-HTTP failure on a status-200 response whose content type names neither json nor
         // csv, such as an HTML page, is reported as a wrong URL.
         if(!Errors.isHttpError(ex) && code == 200 && !PropertyUtil.contains(this.response.getContentType(), "json", true) && !PropertyUtil.contains(this.response.getContentType(), "csv", true)) {
            throw ErrorFactory.fromMessage("The specified URL is incorrect for a Splunk connection. Example of a correct url format: http://localhost:8089");
         }

         // A 404 keeps the exception's own message.
         if(code == 404) {
            throw Errors.toDataSourceException(new ErrorInfo(message));
         }

         if(Errors.isHttpError(ex)) {
            ErrorBodyParser errors = new ErrorBodyParser(this.response, this.request);
            errors.setJson(true);
            errors.setCharset(this.session.getCharset());
            // An HTTP error whose JSON body yields a message is replaced by an HTTP-category error
            // with code 262148; otherwise the original exception goes to the base handler.
            if(!PropertyUtil.isEmpty(errors.getMessage())) {
               super.onError(Errors.toException(new ErrorInfo(ErrorCategory.HTTP, 262148, errors.getMessage())));
               return;
            }
         }
      }

      super.onError(ex);
   }

   @Override
   public void prepare() throws DataSourceException {
      super.prepare();
      // A fixed timeout of 10000 is set after the base preparation.
      this.request.setTimeout(10000);
      String ct = this.properties.get("ContentType");
      // The content type is overridden only when the property is set and is not application/json;
      // otherwise the request keeps its own.
      if(ct != null && !PropertyUtil.equalsIgnoreCase(ct, "application/json")) {
         this.request.setContentType(ct);
      }

   }

   @Override
   public ResultReader createReader() throws DataSourceException {
      ResponseFormat type = this.getConfig().getResponseFormat();
      // XML-stream configuration takes precedence over format; otherwise "raw" and "csv" choose
      // their readers, and any other value reads JSON.
      if(type == ResponseFormat.XML_STREAM) {
         XmlResultReader xmlResult = new XmlResultReader(this.properties, false);
         xmlResult.parser.setStrict(false);
         xmlResult.init();
         return xmlResult;
      } else if(this.format.equals("raw")) {
         return new RawResultReader(this.properties);
      } else if(this.format.equals("csv")) {
         CsvResultReader csvResult = new CsvResultReader(this.properties, null);
         CsvOptions rules = new CsvOptions(this.properties);
         rules.setHasHeader(false);
         csvResult.setOptions(rules);
         return csvResult;
      } else {
         this.getConfig().setParameter("/json/init_offset", "rows@next");
         JsonResultReader jsonResult = new JsonResultReader(this.properties, false);
         ArrayList paths = this.getConfig().getRepeatElements();
         String repeat = this.properties.get("subRepeatElementXPath");
         if(!PropertyUtil.isEmpty(repeat)) {
            // subRepeatElementXPath, when set, is added to the configured repeat paths.
            paths.add(repeat);
         }

         jsonResult.parser.setFormat("ldjson");
         jsonResult.parser.setMode(JsonMode.ROWS);
         // Rows are read as line-delimited JSON, with nested names joined by '_'.
         jsonResult.parser.setSeparator('_');
         jsonResult.parser.setRepeatElements(paths);
         return jsonResult;
      }
   }

   @Override
   public void onPacket(int type, long offset, int commandCode, byte[] args) {
      // a leading single whitespace byte is dropped
      if(type == 1 && this.firstChunk) {
         if(this.isWhitespaceOnly(args)) {
            return;
         }

         // The filter stays on until a type-1 packet that is not a single whitespace byte arrives,
         // so several leading whitespace packets are all dropped; other packet types pass through
         // unchanged.
         this.firstChunk = false;
      }

      super.onPacket(type, offset, commandCode, args);
   }

   private Hashtable repeatElementParams() throws DataSourceException {
      String repeat = this.properties.get("repeatelementxpath");
      Hashtable ht = new Hashtable();
      Hashtable newHT = new Hashtable();
      ht.putAll(this.getConfig().getParameters());
      Enumeration e = PropertyUtil.keys(ht);

      while(e.hasMoreElements()) {
         String key = (String)e.nextElement();
         // Every occurrence of repeatelementxpath is removed from each key; with a repeat path of
         // "/json/objects", the key "/json/objects/name" becomes "/name". Keys that become equal
         // overwrite one another.
         String newkey = key.replace(repeat, "");
         newHT.put(newkey, ht.get(key));
      }

      return newHT;
   }

   @Override
   public void authenticate() throws DataSourceException {
      // Both token schemes read the accesstoken property and differ only in header prefix and
      // error code; any other scheme goes to the base authentication.
      if(PropertyUtil.equalsIgnoreCase(this.properties.get("authscheme"), "accesstoken")) {
         String authtoken = this.properties.get("accesstoken");
         if(!PropertyUtil.isEmpty(authtoken)) {
            this.request.setAuthorization("Bearer " + authtoken);
         } else {
            throw ErrorFactory.create(196611, ErrorCategory.OAUTH, "The AccessToken property must be set when using AuthScheme=AccessToken.");
         }
      } else if(PropertyUtil.equalsIgnoreCase(this.properties.get("authscheme"), "HTTPEventCollectorToken")) {
         String authtoken = this.properties.get("accesstoken");
         if(!PropertyUtil.isEmpty(authtoken)) {
            this.request.setAuthorization("Splunk " + authtoken);
         } else {
            throw ErrorFactory.create(327683, ErrorCategory.DATA_SOURCE, "The AccessToken property must be set when using AuthScheme=HTTPEventCollectorToken.");
         }
      } else {
         super.authenticate();
      }

   }

   private boolean isWhitespaceOnly(byte[] args) {
      // Only a packet of exactly one byte that is whitespace counts.
      return args.length == 1 && Character.isWhitespace((char)args[0]);
   }

   public void setFormat(String format) {
      this.format = format;
   }

   public RestRequest getConfig() {
      // Casts the shared request, which createReader, prepare and open use as the REST
      // configuration.
      return (RestRequest)this.request;
   }
}
