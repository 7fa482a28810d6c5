/*
 * Holds a fixed, in-memory catalog of XML script texts and table descriptors that is built once
 * when the class loads and only looked up afterwards. The static initializer creates two shared
 * maps keyed by an upper-cased catalog name and fills the descriptor list through initTableInfos.
 * It then assembles each script in one reused StringBuilder and stores the text in an inner map
 * under an upper-cased file-style key such as DATAMODELS.RSD or CREATEINDEX.RSB. Instances come
 * only from getCatalog or forSplunk, which point an instance's two fields at the shared structures
 * for the requested catalog. getScript, hasScript and getScriptNames read that map
 * case-insensitively, and getTableInfos hands back the shared list; no method of the class adds to
 * or removes from either map after initialization.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * All real state lives in the two static maps. An instance carries only two references chosen by
 * getCatalog, so every instance made for the same catalog shares one script map and one descriptor
 * list rather than holding copies.
 */
public class SplunkRsdCatalog {
  /**
   * Maps an upper-cased catalog name to that catalog's scripts, and each of those maps an
   * upper-cased file name to its full XML text. Only the key SPLUNK is ever put, so hasCatalog is
   * true only for names that upper-case to it. Hashtable rejects null keys and values, so every
   * put here must supply a non-null string.
   */
  private static Hashtable<String, Hashtable<String, String>> scriptCatalogs;
  /**
   * Starts as an empty per-instance map, and an instance keeps it when getCatalog is asked for an
   * unknown catalog: every lookup then returns null and getScriptNames returns an empty array. For
   * a known catalog getCatalog replaces it with the shared inner map itself.
   */
  private Hashtable<String, String> scripts = new Hashtable<String, String>();
  /**
   * Maps an upper-cased catalog name to its list of table descriptors. It must use the same key as
   * scriptCatalogs, because getCatalog reads both maps with one key.
   */
  private static Hashtable<String, List<String[]>> tableInfoCatalogs;
  /**
   * Empty by default for the same reason as scripts. For a known catalog it is replaced by the
   * shared list, so getTableInfos returns the one list that every instance for that catalog sees.
   */
  private List<String[]> tableInfos = new ArrayList<String[]>();

  static {
    // The static block runs once, when the class is first initialized, so any call to forSplunk,
    // getCatalog or hasCatalog finds both maps already built. If any step below throws, the class
    // fails to initialize and every later use of it fails as well.
    scriptCatalogs = new Hashtable<String, Hashtable<String, String>>();
    tableInfoCatalogs = new Hashtable<String, List<String[]>>();
    // initTableInfos writes into tableInfoCatalogs, so it has to run after the line above creates that
    // map. Moved above it, class initialization would fail with a NullPointerException wrapped in
    // an ExceptionInInitializerError, and the class would be unusable for the rest of the run.
    initTableInfos();
    Hashtable<String, String> sdict = null;      
    sdict = new Hashtable<String, String>();
    // The inner map is registered before it holds any script. Hashtable stores the reference, so
    // each later sdict.put is visible through scriptCatalogs without a second registration. The
    // outer key is the upper-cased literal, SPLUNK, which matches the key initTableInfos uses for
    // the descriptor list.
    scriptCatalogs.put("Splunk".toUpperCase(), sdict);
    // One builder is reused for every script. The cycle for each is: append the pieces, store
    // sb.toString() under its key, then setLength(0). Leaving out a reset would make the next
    // script begin with the whole previous text; DATASETS.RSD, for example, would start with the
    // DataModels markup and hold two root elements.
    StringBuilder sb = new StringBuilder();
    // Every script starts with this root element, and only the rsb prefix is declared on it. The
    // last append of each script, just before its put into sdict, must close it.
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    /*  DataModels */
    sb.append("<rsb:info title=\"DataModels\" description=\"Create, query, update, and delete data models in Splunk.\">");
    // The only attr in the DataModels script marked key="true". Datasets.DatamodelId names it in
    // reference="DataModels.Id", so renaming this column also requires changing that reference to
    // keep the two scripts in step.
    sb.append("<attr name=\"Id\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"id\" key=\"true\" desc=\"Link of the data model.\" />");
    // Disabled and the boolean group below (CanShareApp through Removable) are all read-only. The
    // acl_ group reads acl_-prefixed internal names, while Disabled reads content_disabled like
    // most content columns.
    sb.append("<attr name=\"Disabled\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_disabled\" desc=\"Indicates if the data model is disabled/enabled.\" />");
    // UpdatedAt is the DataModels datetime read from the bare internal name updated rather than a
    // content_ path. The two dataset datetimes further down come from
    // content_dataset.display.datasummary instead.
    sb.append("<attr name=\"UpdatedAt\" xs:type=\"datetime\" readonly=\"true\" required=\"false\" other:internalname=\"updated\" desc=\"Datetime of the last update of the data model.\" />");
    sb.append("<attr name=\"Description\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_description\" desc=\"Description of the data model.\" />");
    // Name and Acceleration are the only DataModels columns with readonly="false". Name carries
    // the insert flags (isinsertable, isrequired, requireinsert) but no update flags, and it is
    // also searchable with filtername name. Acceleration carries insert and update flags and no
    // required flags.
    sb.append("<attr name=\"Name\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"name\" desc=\"The name of the data model in Splunk. \" other:isinsertable=\"true\" other:isrequired=\"true\" other:searchable=\"true\" other:requireinsert=\"true\" other:filtername=\"name\" />");
    // DisplayName is read-only here, while the Datasets script declares its own writable
    // DisplayName. They are separate columns of separate scripts that happen to share a name.
    sb.append("<attr name=\"DisplayName\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_displayName\" desc=\"The name displayed for the data model in Splunk. \" />");
    // Author, unlike the columns around it, has no other:internalname. TagsWhitelist below is the
    // other DataModels attr without one, and it carries other:aggregate instead.
    sb.append("<attr name=\"Author\" xs:type=\"string\" readonly=\"true\" required=\"false\" desc=\"Splunk user who created the data model.\" />");
    sb.append("<attr name=\"App\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"acl_app\" desc=\"Splunk app where the data model is shared.\" />");
    sb.append("<attr name=\"Owner\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"acl_owner\" desc=\"Splunk user who owns the data model.\" />");
    sb.append("<attr name=\"CanShareApp\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"acl_can_share_app\" desc=\"Boolean indicating whether the data model can be shared in an app.\" />");
    sb.append("<attr name=\"CanShareGlobal\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"acl_can_share_global\" desc=\"Boolean indicating whether the data model can be shared globally.\" />");
    sb.append("<attr name=\"CanShareUser\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"acl_can_share_user\" desc=\"Boolean indicating whether the data model can be shared by the user.\" />");
    sb.append("<attr name=\"CanWrite\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"acl_can_write\" desc=\"Boolean indicating whether the data model can be extended by the user.\" />");
    sb.append("<attr name=\"Modifiable\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"acl_modifiable\" desc=\"Boolean indicating whether the data model can be modified.\" />");
    sb.append("<attr name=\"Removable\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"acl_removable\" desc=\"Boolean indicating whether the data model can be removed.\" />");
    // The description asks for JSON with enabled, earliest_time and cron_schedule settings, but
    // the column is typed as a plain string. Any such JSON is therefore held as text in this
    // column.
    sb.append("<attr name=\"Acceleration\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"content_acceleration\" desc=\"Acceleration settings for the data model. Supply JSON to specify any or all of the following settings: enabled (true or false), earliest_time (time modifier), or cron_schedule (cron string).\" other:isinsertable=\"true\" other:allowupdate=\"true\" other:isupdateable=\"true\" />");
    // Internal names can contain dots, as in content_acceleration.allowed and the deeper
    // content_dataset.display.datasummary.earliestTime below. The dotted form is kept verbatim
    // inside the attribute value.
    sb.append("<attr name=\"AccelerationAllowed\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_acceleration.allowed\" desc=\"Boolean indicating that acceleration is allowed or not for the data model.\" />");
    // This internal name runs three segments deep, content_acceleration.hunk.compression_codec.
    // The underscore in compression_codec belongs to the last segment.
    sb.append("<attr name=\"AccelerationHunkCompression\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_acceleration.hunk.compression_codec\" desc=\"Specifies the compression codec to be used for the accelerated orc or parquet format files.\" />");
    // This literal ends mid-name and the next line continues it. The joined internal name is
    // "content_dataset.commands", so the two halves must be edited together.
    sb.append("<attr name=\"DatasetCommands\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.comman");
    sb.append("ds\" desc=\"Data model commands.\" />");
    // DatasetDescription is typed string, although its description says it holds JSON. The JSON
    // therefore comes back as text.
    sb.append("<attr name=\"DatasetDescription\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.description\" desc=\"The JSON describing the data model.\" />");
    // DatasetCurrentCommand and DatasetLimiting are the integer columns of the Dataset group.
    // DatasetEarliestTime and DatasetLatestTime are datetime, and the remaining Dataset-prefixed
    // columns are string.
    sb.append("<attr name=\"DatasetCurrentCommand\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.display.currentCommand\" desc=\"Current command of the data model.\" />");
    sb.append("<attr name=\"DatasetEarliestTime\" xs:type=\"datetime\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.display.datasummary.earliestTime\" desc=\"Earliest time of data model events being processed.\" />");
    sb.append("<attr name=\"DatasetLatestTime\" xs:type=\"datetime\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.display.datasummary.latestTime\" desc=\"Latest time of data model events being processed.\" />");
    sb.append("<attr name=\"DatasetDiversity\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.display.diversity\" desc=\"Diversity of events being processed.\" />");
    sb.append("<attr name=\"DatasetLimiting\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.display.limiting\" desc=\"Limitations of events being processed.\" />");
    sb.append("<attr name=\"DatasetMode\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.display.mode\" desc=\"Search mode events being processed.\" />");
    sb.append("<attr name=\"DatasetSampleRatio\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.display.sample_ratio\" desc=\"Sample ratio of the data model.\" />");
    // DatasetFields is one string column per data model. The Datasets script exposes fields per
    // object through its own Fields column with an aggregate path.
    sb.append("<attr name=\"DatasetFields\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.fields\" desc=\"Indexed fields the data model has.\" />");
    sb.append("<attr name=\"DatasetType\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_dataset.type\" desc=\"Dataset type.\" />");
    // This is split the same way: the type reads "string" only once the next line is appended.
    sb.append("<attr name=\"Type\" xs:type=\"st");
    sb.append("ring\" readonly=\"true\" required=\"false\" other:internalname=\"content_eai:type\" desc=\"Data model type.\" />");
    // Type and Digest take their internal names from the content_eai: prefix, and so does Username
    // further down. The colon is part of the name text.
    sb.append("<attr name=\"Digest\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_eai:digest\" desc=\"Content digest type.\" />");
    // TagsWhitelist is read through other:aggregate with a path under /content/, not through an
    // internal name.
    sb.append("<attr name=\"TagsWhitelist\" xs:type=\"string\" readonly=\"true\" required=\"false\" desc=\"Whitelist of data model tags.\" other:aggregate=\"/content/tags_whitelist/\" />");
    // Both permission columns and Sharing read acl_-prefixed internal names, like App, Owner and
    // the CanShare group above. Most other DataModels columns use content_ names.
    sb.append("<attr name=\"ReadPermitions\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"acl_perms_read\" desc=\"Permissions to read this data model.\" />");
    sb.append("<attr name=\"WritePermitions\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"acl_perms_write\" desc=\"Permissions to write to this data model.\" />");
    sb.append("<attr name=\"Sharing\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"acl_sharing\" desc=\"Data model sharing type.\" />");
    // The internal name content_eai:userName has different capitalization from the column name
    // Username. Internal names keep their own case and are not derived from column names.
    sb.append("<attr name=\"Username\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_eai:userName\" desc=\"Username of the Splunk user.\" />");
    // Provisional is an input, not an attr, so it declares no column. It is the only input in the
    // DataModels script and carries only update flags (allowupdate, isupdateable), with no insert
    // flag.
    sb.append("<input name=\"Provisional\" xs:type=\"boolean\" other:allowupdate=\"true\" other:isupdateable=\"true\" description=\"Indicates whether the data model is provisional. Provisional data models are not saved. Specify true to validate a data model before saving it.\" />");
    // Closing rsb:info ends the metadata part. Everything appended after it, up to the final
    // closing tag, sets attributes and dispatches by method.
    sb.append("</rsb:info>");
    // All three repeat XPaths point at /json/entry for data models. Datasets uses
    // /json/entry/content, and SearchJobs sets only the plain and update variants, so these values
    // are specific to each script.
    sb.append("<rsb:set attr=\"RepeatElementXPath\" value=\"/json/entry\" />");
    sb.append("<rsb:set attr=\"InsertRepeatElementXPath\" value=\"/json/entry\" />");
    sb.append("<rsb:set attr=\"UpdateRepeatElementXPath\" value=\"/json/entry\" />");
    // Four nested blocks follow, one per method, and each calls one op and pushes its out item.
    // GET calls splunkadoSelect, POST splunkadoInsert, MERGE splunkadoUpdate and DELETE
    // splunkadoDelete. The Datasets and SearchJobs scripts repeat the same four blocks.
    sb.append("<rsb:script method=\"GET\">");
    // output="out" on the call and item="out" on the push name the same item, so in every block
    // the two names are changed together.
    sb.append("<rsb:call op=\"splunkadoSelect\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    // Each method block ends with its own closing rsb:script tag. The four blocks are siblings
    // inside the root, not nested in one another.
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"POST\">");
    sb.append("<rsb:call op=\"splunkadoInsert\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"MERGE\">");
    sb.append("<rsb:call op=\"splunkadoUpdate\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"DELETE\">");
    // This literal stops inside the op name, and the next line finishes it. Joined, the name reads
    // splunkadoDelete, the same op the other DELETE blocks call, so both halves must change
    // together.
    sb.append("<rsb:call op=\"splunkadoD");
    sb.append("elete\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    // This second closing tag ends the root element opened at the start of the script. The tag
    // just before it closed the DELETE block.
    sb.append("</rsb:script>");
    // Stored under the upper-cased name with its .RSD suffix. getScript upper-cases its argument,
    // so datamodels.rsd and DataModels.rsd both find this text, while DataModels without the
    // suffix finds nothing.
    sdict.put("DATAMODELS.RSD", sb.toString());
    // Empties the builder without allocating a new one. The capacity grown while building this
    // script is kept for the next one.
    sb.setLength(0);
    /*  Datasets */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Datasets has the same outer shape as DataModels (info, repeat settings, four method blocks),
    // but it adds sub-table settings after the repeat XPaths.
    sb.append("<rsb:info title=\"Datasets\" description=\"Create, query, update, and delete datasets in Splunk.\">");
    // ObjectName and DatamodelId are both key="true", so a Datasets row is identified by the pair.
    // Both are required, insertable and searchable. ObjectName maps to objects/objectName, a slash
    // path rather than the underscore form DataModels uses.
    sb.append("<attr name=\"ObjectName\" xs:type=\"string\" readonly=\"false\" required=\"true\" other:internalname=\"objects/objectName\" key=\"true\" other:searchable=\"true\" other:requireinsert=\"true\" other:allowupdate=\"true\" desc=\"Name of the dataset object.\" other:isinsertable=\"true\" other:isrequired=\"true\" />");
    // reference="DataModels.Id" points at the key column of the DataModels script, and
    // other:mirror marks this column as well. Its internal name is modelName, outside the objects/
    // group that the object columns use.
    sb.append("<attr name=\"DatamodelId\" xs:type=\"string\" readonly=\"false\" required=\"true\" other:internalname=\"modelName\" key=\"true\" other:searchable=\"true\" other:requireinsert=\"true\" desc=\"Id of the data model the object belongs to.\" other:isinsertable=\"true\" other:isrequired=\"true\" other:mirror=\"true\" reference=\"DataModels.Id\" />");
    // DisplayName and Description map to top-level names with no objects/ prefix, unlike
    // ObjectDisplayName and the object columns below.
    sb.append("<attr name=\"DisplayName\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"displayName\" other:allowupdate=\"true\" desc=\"Name of the data model the object belongs to.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    sb.append("<attr name=\"Description\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"description\" other:allowupdate=\"true\" desc=\"Dataset description.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    // ObjectNameList has no internal name and no aggregate path, and it is read-only, so it takes
    // no value on insert or update.
    sb.append("<attr name=\"ObjectNameList\" xs:type=\"string\" readonly=\"true\" required=\"false\" desc=\"List of the objects in the data model.\" />");
    sb.append("<attr name=\"ObjectDisplayName\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/displayName\" other:allowupdate=\"true\" desc=\"Name displayed in Splunk for the object.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    // The literal ends inside other:isupdateable, and the next line finishes the attribute name
    // and closes the element. Apart from the two keys, ParentName is the only Datasets column that
    // carries requireinsert and isrequired.
    sb.append("<attr name=\"ParentName\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/parentName\" other:requireinsert=\"true\" other:allowupdate=\"true\" desc=\"Name of the Parent Event.\" other:isinsertable=\"true\" other:isrequired=\"true\" other:isupdateab");
    sb.append("le=\"true\" />");
    sb.append("<attr name=\"Comment\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/comment\" other:allowupdate=\"true\" desc=\"Dataset comments.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    // Fields, Calculations and Constraints each pair an objects/ internal name with an
    // other:aggregate path of the same name.
    sb.append("<attr name=\"Fields\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/fields\" other:allowupdate=\"true\" desc=\"Dataset events indexed fields.\" other:isinsertable=\"true\" other:isupdateable=\"true\" other:aggregate=\"/objects/fields\" />");
    sb.append("<attr name=\"Calculations\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/calculations\" other:allowupdate=\"true\" desc=\"Saved calculations for dataset fields.\" other:isinsertable=\"true\" other:isupdateable=\"true\" other:aggregate=\"/objects/calculations\" />");
    sb.append("<attr name=\"Constraints\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/constraints\" other:allowupdate=\"true\" desc=\"Saved constraints for dataset fields.\" other:isinsertable=\"true\" other:isupdateable=\"true\" other:aggregate=\"/objects/constraints\" />");
    sb.append("<attr name=\"Lineage\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/lineage\" other:allowupdate=\"true\" desc=\"Dataset lineage.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    sb.append("<attr name=\"ObjectSearchNoFields\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/objectSearchNoFields\" other:allowupdate=\"true\" desc=\"Object search query without fields.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    sb.append("<attr name=\"ObjectSearch\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/objectSearch\" other:allowupdate=\"true\" desc=\"Saved search query for the object.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    // The element continues on the next line, which begins with the quote of the internal-name
    // value. The joined value is objects/autoextractSearch.
    sb.append("<attr name=\"AutoextractSearch\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=");
sb.append("\"objects/autoextractSearch\" other:allowupdate=\"true\" desc=\"Search query for autoextraction.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    sb.append("<attr name=\"PreviewSearch\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/previewSearch\" other:allowupdate=\"true\" desc=\"Search preview query.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    // AccelerationSearch uses the internal name objects/objectAccelerationSearch, which is not
    // simply the column name with a prefix. Edits should follow the internal name, not the column
    // name.
    sb.append("<attr name=\"AccelerationSearch\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/objectAccelerationSearch\" other:allowupdate=\"true\" desc=\"Search query including acceleration.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    sb.append("<attr name=\"BaseSearch\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/baseSearch\" other:allowupdate=\"true\" desc=\"Basic search query.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    sb.append("<attr name=\"TsidxNamespace\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"objects/tsidxNamespace\" other:allowupdate=\"true\" desc=\"Allocated namespace.\" other:isinsertable=\"true\" other:isupdateable=\"true\" />");
    // The three objectSummary counts are read-only integers whose internal names contain a hyphen,
    // for example objectSummary/Event-Based. The name is kept exactly as written.
    sb.append("<attr name=\"EventBased\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"objectSummary/Event-Based\" desc=\"Number of Event-Based objects in the data model.\" />");
    sb.append("<attr name=\"TransactionBased\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"objectSummary/Transaction-Based\" desc=\"Number of Transaction-Based objects in the data model.\" />");
    sb.append("<attr name=\"SearchBased\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"objectSummary/Search-Based\" desc=\"Number of Search-Based objects in the data model.\" />");
    sb.append("</rsb:info>");
    // Datasets rows repeat at /json/entry/content, one level deeper than DataModels rows.
    sb.append("<rsb:set attr=\"RepeatElementXPath\" value=\"/json/entry/content\" />");
    sb.append("<rsb:set attr=\"InsertRepeatElementXPath\" value=\"/json/entry/content\" />");
    sb.append("<rsb:set attr=\"UpdateRepeatElementXPath\" value=\"/json/entry/content\" />");
    // The element is split after "<rsb", and the next line supplies ":set". The tag is only well formed
    // once both are appended.
    sb.append("<rsb");
    sb.append(":set attr=\"SubRepeatElementXPath\" value=\"/json/objects\" />");
    // IsSubtable is set to true together with SubRepeatElementXPath /json/objects. Datasets is the
    // only script here that sets either of them.
    sb.append("<rsb:set attr=\"IsSubtable\" value=\"true\" />");
    sb.append("<rsb:script method=\"GET\">");
    sb.append("<rsb:call op=\"splunkadoSelect\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"POST\">");
    sb.append("<rsb:call op=\"splunkadoInsert\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"MERGE\">");
    sb.append("<rsb:call op=\"splunkadoUpdate\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"DELETE\">");
    sb.append("<rsb:call op=\"splunkadoDelete\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("</rsb:script>");
    // Every put in the static block uses a different key, so no script replaces another. A
    // repeated key would replace the earlier text without error, because Hashtable.put overwrites.
    sdict.put("DATASETS.RSD", sb.toString());
    sb.setLength(0);
    /*  SearchJobs */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // SearchJobs has the largest rsb:info of the three table scripts: its attrs are returned
    // columns, and the inputs after TTL are parameters with no column of their own.
    sb.append("<rsb:info title=\"SearchJobs\" description=\"Create, query, update, and delete search jobs in Splunk.\">");
    // Sid is the key and is searchable and marked readonly="false", but it carries no insert or
    // update flags.
    sb.append("<attr name=\"Sid\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"content_Sid\" key=\"true\" other:searchable=\"true\" desc=\"The search Id number.\" />");
    // EventSearch is the only SearchJobs column with required="true", and it is sent under the
    // filter name search.
    sb.append("<attr name=\"EventSearch\" xs:type=\"string\" readonly=\"false\" required=\"true\" other:internalname=\"content_EventSearch\" desc=\"Subset of the entire search that is before any transforming commands. \" other:isinsertable=\"true\" other:filtername=\"search\" other:requireinsert=\"true\" other:isrequired=\"true\" />");
    // Custom is the one SearchJobs column marked for updates (allowupdate, isupdateable,
    // requireupdate). It is also insertable, marked custom="true", and read through the aggregate
    // /content/custom/.
    sb.append("<attr name=\"Custom\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"content_Custom\" desc=\"Custom job property. In an INSERT operation, pass the values as a comma-separated list of pairs of keys and values.\" other:isinsertable=\"true\" other:aggregate=\"/content/custom/\" other:custom=\"true\" other:requireupdate=\"true\" other:allowupdate=\"true\" other:isupdateable=\"true\" />");
    // EarliestTime and LatestTime are insertable string columns sent under the filter names
    // earliest_time and latest_time. SearchEarliestTime and SearchLatestTime below are separate
    // read-only datetime columns.
    sb.append("<attr name=\"EarliestTime\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"content_EarliestTime\" desc=\"The earliest time a search job is configured to start.\" other:isinsertable=\"true\" other:filtername=\"earliest_time\" />");
    sb.append("<attr name=\"LatestTime\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"content_LatestTime\" desc=\"The latest time a search job is configured to start.\" other:isinsertable=\"true\" other:filtername=\"latest_time\" />");
    // CursorTime is read-only and typed string, not datetime. Its description ties it to progress,
    // and DoneProgress below uses it in its formula.
    sb.append("<attr name=\"CursorTime\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_CursorTime\" desc=\"The earliest time from which no events are later scanned. Can be used to indicate progress.\" />");
    // The description text runs on into the next line. The closing quote and "/>" are only appended
    // there.
    sb.append("<attr name=\"Delegate\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_Delegate\" desc=\"For saved searches, specifies jobs that were started b");
    sb.append("y the user. Defaults to scheduler.\" />");
    // DiskUsage counts bytes and is typed long, the only long column in the catalog.
    sb.append("<attr name=\"DiskUsage\" xs:type=\"long\" readonly=\"true\" required=\"false\" other:internalname=\"content_DiskUsage\" desc=\"The total amount of disk space used, in bytes.\" />");
    // The description lists seven dispatch states, but the column is a plain string with no values
    // attribute. Nothing in the markup limits it to those seven.
    sb.append("<attr name=\"DispatchState\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_DispatchState\" desc=\"The state of the search. Can be any of QUEUED, PARSING, RUNNING, PAUSED, FINALIZING, FAILED, or DONE.\" />");
    // As a worked example of the formula in the description: with earliestTime 0, cursorTime 40
    // and latestTime 100, progress is (100 - 40) / (100 - 0) = 0.6. The column is typed double to
    // hold such fractions.
    sb.append("<attr name=\"DoneProgress\" xs:type=\"double\" readonly=\"true\" required=\"false\" other:internalname=\"content_DoneProgress\" desc=\"A number between 0 and 1.0 that indicates the approximate progress of the search. doneProgress = (latestTime-cursorTime) / (latestTime-earliestTime)\" />");
    // DropCount's description cites rt_queue_size and its default. That same name is the filter
    // name of the RealTimeQueueSize input further down.
    sb.append("<attr name=\"DropCount\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_DropCount\" desc=\"For real-time searches only, the number of possible events that were dropped due to the rt_queue_size (defaults to 100000).\" />");
    // The event counts (EventAvailableCount, EventCount, EventFieldCount) are read-only integers
    // read from content_ names of the same spelling.
    sb.append("<attr name=\"EventAvailableCount\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_EventAvailableCount\" desc=\"The number of events that are available for export.\" />");
    sb.append("<attr name=\"EventCount\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_EventCount\" desc=\"The number of events returned by the search.\" />");
    sb.append("<attr name=\"EventFieldCount\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_EventFieldCount\" desc=\"The number of fields found in the search results.\" />");
    sb.append("<attr name=\"EventIsStreaming\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_EventIsStreaming\" desc=\"Indicates if the events of this search are being streamed.\" />");
    // The description continues on the next line, which also closes the element.
    sb.append("<attr name=\"EventIsTruncated\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_EventIsTruncated\" desc=\"Indicates if the events of the search are not stored, making");
    sb.append(" them unavailable from the events endpoint for the search.\" />");
    sb.append("<attr name=\"EventPreviewableCount\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_EventPreviewableCount\" desc=\"Number of in-memory events that are not yet committed to disk.\" />");
    sb.append("<attr name=\"EventSorting\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_EventSorting\" desc=\"Indicates if the events of this search are sorted, and in which order.\" />");
    // The Is columns report job state and are all read-only, so none of them can be sent on
    // insert.
    sb.append("<attr name=\"IsDone\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsDone\" desc=\"Indicates if the search has completed.\" />");
    // IsEventsPreviewEnabled is typed string, while the other Is columns of SearchJobs are
    // boolean.
    sb.append("<attr name=\"IsEventsPreviewEnabled\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsEventsPreviewEnabled\" desc=\"Indicates if the timeline_events_preview setting is enabled in limits.conf.\" />");
    sb.append("<attr name=\"IsFailed\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsFailed\" desc=\"Indicates if there was a fatal error executing the search. For example, invalid search string syntax.\" />");
    sb.append("<attr name=\"IsFinalized\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsFinalized\" desc=\"Indicates if the search was finalized (stopped before completion).\" />");
    sb.append("<attr name=\"IsPaused\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsPaused\" desc=\"Indicates if the search is paused.\" />");
    sb.append("<attr name=\"IsPreviewEnabled\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsPreviewEnabled\" desc=\"Indicates if previews are enabled.\" />");
    sb.append("<attr name=\"IsRealTimeSearch\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsRealTimeSearch\" desc=\"Indicates if the search is a real-time search.\" />");
    // The internal name is split, and joins to "content_IsRemoteTimeline" with the next line.
    sb.append("<attr name=\"IsRemoteTimeline\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_Is");
    sb.append("RemoteTimeline\" desc=\"Indicates if the remote timeline feature is enabled.\" />");
    sb.append("<attr name=\"IsSaved\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsSaved\" desc=\"Indicates that the search job is saved on disk. Search artifacts are saved on disk for 7 days from the last time that the job was viewed or touched. \" />");
    sb.append("<attr name=\"IsSavedSearch\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsSavedSearch\" desc=\"Indicates if this is a saved search run using the scheduler.\" />");
    sb.append("<attr name=\"IsZombie\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_IsZombie\" desc=\"Indicates if the process running the search died without finishing the search.\" />");
    sb.append("<attr name=\"Keywords\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_Keywords\" desc=\"All positive keywords used by this search. A positive keyword is a keyword that is not in a NOT clause.\" />");
    // Label has readonly="false" but, like Sid and StatusBuckets, no insert or update flag.
    sb.append("<attr name=\"Label\" xs:type=\"string\" readonly=\"false\" required=\"false\" other:internalname=\"content_Label\" desc=\"Custom name created for this search.\" />");
    // Messages and Performance, like Custom, carry both a content_ internal name and an
    // other:aggregate path under /content/.
    sb.append("<attr name=\"Messages\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_Messages\" desc=\"Errors and debug messages.\" other:aggregate=\"/content/messages/\" />");
    sb.append("<attr name=\"NumPreviews\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_NumPreviews\" desc=\"Number of previews generated so far for this search job.\" />");
    sb.append("<attr name=\"Performance\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_Performance\" desc=\"A representation of the execution costs.\" other:aggregate=\"/content/performance/\" />");
    // Priority is typed integer and described as ranging from 0 to 10. The markup does not enforce
    // that range.
    sb.append("<attr name=\"Priority\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_Priority\" desc=\"An integer between 0-10 that indicates the search priority.\" />");
    // The column name is split, and joins to "RemoteSearch" with the next line.
    sb.append("<attr name=\"RemoteSear");
    sb.append("ch\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_RemoteSearch\" desc=\"The search string that is sent to every search peer.\" />");
    sb.append("<attr name=\"ReportSearch\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_ReportSearch\" desc=\"If reporting commands are used, the reporting search.\" />");
    sb.append("<attr name=\"ResultCount\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_ResultCount\" desc=\"The total number of results returned by the search. In other words, this is the subset of scanned events (represented by the ScanCount) that actually matches the search terms.\" />");
    sb.append("<attr name=\"ResultIsStreaming\" xs:type=\"boolean\" readonly=\"true\" required=\"false\" other:internalname=\"content_ResultIsStreaming\" desc=\"Indicates if the final results of the search are available using streaming (for example, no transforming operations).\" />");
    sb.append("<attr name=\"ResultPreviewCount\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_ResultPreviewCount\" desc=\"The number of result rows in the latest preview results.\" />");
    // RunDuration is the only decimal column in the catalog. It holds seconds, per its
    // description.
    sb.append("<attr name=\"RunDuration\" xs:type=\"decimal\" readonly=\"true\" required=\"false\" other:internalname=\"content_RunDuration\" desc=\"Time in seconds that the search took to complete.\" />");
    sb.append("<attr name=\"ScanCount\" xs:type=\"integer\" readonly=\"true\" required=\"false\" other:internalname=\"content_ScanCount\" desc=\"The number of events that are scanned or read off disk.\" />");
    // SearchEarliestTime and SearchLatestTime are datetime and read-only, unlike the string-typed,
    // insertable EarliestTime and LatestTime.
    sb.append("<attr name=\"SearchEarliestTime\" xs:type=\"datetime\" readonly=\"true\" required=\"false\" other:internalname=\"content_SearchEarliestTime\" desc=\"Specifies the earliest time for a search, as specified in the search command rather than the EarliestTime parameter. It does not snap to the indexed data time bounds for all-time searches.\" />");
    // The internal name joins to "content_SearchLatestTime" with the next line.
    sb.append("<attr name=\"SearchLatestTime\" xs:type=\"datetime\" readonly=\"true\" required=\"false\" other:internalname=\"content_SearchLa");
    sb.append("testTime\" desc=\"Specifies the latest time for a search, as specified in the search command rather than the LatestTime parameter. It does not snap to the indexed data time bounds for all-time searches.\" />");
    // SearchProviders lists every contacted peer in one string column, not one row per peer.
    sb.append("<attr name=\"SearchProviders\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_SearchProviders\" desc=\"A list of all the search peers that were contacted.\" />");
    // StatusBuckets is also declared as an insert input further down with the same filter name,
    // status_buckets.
    sb.append("<attr name=\"StatusBuckets\" xs:type=\"integer\" readonly=\"false\" required=\"false\" other:internalname=\"content_StatusBuckets\" desc=\"Maximum number of timeline buckets.\" other:filtername=\"status_buckets\" />");
    // TTL is the last attr of SearchJobs. Everything after it up to the end of rsb:info is an
    // input, a parameter rather than a returned column.
    sb.append("<attr name=\"TTL\" xs:type=\"string\" readonly=\"true\" required=\"false\" other:internalname=\"content_TTL\" desc=\"The time to live, or the time before the search job expires after it completes.\" />");
    // SearchMode and AdhocSearchLevel are the only SearchJobs inputs with a values list.
    // SearchMode accepts normal or realtime, and AdhocSearchLevel accepts verbose, fast or smart.
    sb.append("<input name=\"SearchMode\" xs:type=\"string\" other:isinsertable=\"true\" description=\"Searching mode, realtime or normal. If set to realtime, the search runs over the live data.\" other:filtername=\"search_mode\" values=\"normal,realtime\" />");
    // EnableLookups is a boolean insert input sent as enable_lookups. Its name and its filter name
    // differ only in case and underscore.
    sb.append("<input name=\"EnableLookups\" xs:type=\"boolean\" other:isinsertable=\"true\" description=\"Indicates whether lookups should be applied to events.\" other:filtername=\"enable_lookups\" />");
    // AutoPause and AutoCancel take seconds of inactivity. Their descriptions treat 0 as the value
    // that turns the feature off.
    sb.append("<input name=\"AutoPause\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"If specified, the search job pauses after this many seconds of inactivity. (0 means never autopause.) \" other:filtername=\"auto_pause\" />");
    sb.append("<input name=\"AutoCancel\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"If specified, the job automatically cancels after this many seconds of inactivity. (0 means never autocancel.) \" other:filtername=\"auto_cancel\" />");
    // AdhocSearchLevel has no other:isinsertable, and neither does ReplayEndTime below. Every
    // other input of this script carries that flag.
    sb.append("<input name=\"AdhocSearchLevel\" xs:type=\"string\" description=\"Specify a search mode. Use one of the following search modes: verbose, fast, or smart.\" other:filtername=\"adhoc_search_level\" values=\"verbose,fast,smart\" />");
    // The type value is split, and reads "boolean" only after the next line.
    sb.append("<input name=\"ForceBundleReplication\" xs:type=\"bool");
    sb.append("ean\" other:isinsertable=\"true\" description=\"Specifies whether this search should cause (and wait depending on the value of SyncBundleReplication) for bundle synchronization with all search peers. \" other:filtername=\"force_bundle_replication\" />");
    sb.append("<input name=\"IndexEarliest\" xs:type=\"string\" other:isinsertable=\"true\" description=\"Specify a time string. Sets the earliest inclusive time bounds for the search, based on the index time bounds.\" other:filtername=\"index_earliest\" />");
    sb.append("<input name=\"IndexLatest\" xs:type=\"string\" other:isinsertable=\"true\" description=\"Specify a time string. Sets the latest exclusive time bounds for the search, based on the index time bounds.\" other:filtername=\"index_latest\" />");
    // IndexedRealtime, IndexedRealtimeOffset, Namespace, Now and Timeout carry no
    // other:filtername, unlike the other insertable inputs here.
    sb.append("<input name=\"IndexedRealtime\" xs:type=\"boolean\" other:isinsertable=\"true\" description=\"Indicates whether or not to use the indexed-realtime mode for real-time searches. \" />");
    sb.append("<input name=\"IndexedRealtimeOffset\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"Sets disk sync delay for indexed real-time search (seconds). \" />");
    // MaxCount is sent as max_count. Its description ties it to status buckets, which
    // StatusBuckets below controls.
    sb.append("<input name=\"MaxCount\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"The number of events that can be accessible in any given status bucket. \" other:filtername=\"max_count\" />");
    sb.append("<input name=\"MaxTime\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"Comma-separated list of (possibly wildcarded) servers from which raw events should be pulled. \" other:filtername=\"max_time\" />");
    sb.append("<input name=\"Namespace\" xs:type=\"string\" other:isinsertable=\"true\" description=\"The application namespace in which to restrict searches. \" />");
    // The description of Now gives +2d as an example of a relative time modifier, meaning the
    // current time plus two days.
    sb.append("<input name=\"Now\" xs:type=\"string\" other:isinsertable=\"true\" description=\"Specify a time string to set the absolute time used for any relative time specifier in the search. Defaults to the current system time. You can specify a relative time modifier for this parameter. For example, specify +2d to specify the current time plus two days. \" />");
    // The input name joins to "ReduceFrequency" with the next line.
    sb.append("<input name=\"");
    sb.append("ReduceFrequency\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"Determines how frequently to run the MapReduce reduce phase on accumulated map values. \" other:filtername=\"reduce_freq\" />");
    sb.append("<input name=\"ReloadMacros\" xs:type=\"boolean\" other:isinsertable=\"true\" description=\"Specifies whether to reload macro definitions from the configuration file.\" other:filtername=\"reload_macros\" />");
    sb.append("<input name=\"RemoteServerList\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"The number of seconds to run this search before finalizing. Specify 0 to never finalize. \" other:filtername=\"remote_server_list\" />");
    sb.append("<input name=\"ReplaySpeed\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"Indicate a real-time search replay speed factor. For example, 1 indicates normal speed, 0.5 indicates half of normal speed, and 2 indicates twice as fast as normal. \" other:filtername=\"replay_speed\" />");
    // ReplayStartTime and ReplayEndTime are sent as replay_et and replay_lt, short filter names
    // that differ from the input names.
    sb.append("<input name=\"ReplayStartTime\" xs:type=\"string\" other:isinsertable=\"true\" description=\"Relative wall-clock start time for the replay. \" other:filtername=\"replay_et\" />");
    sb.append("<input name=\"ReplayEndTime\" xs:type=\"string\" description=\"Relative end time for the replay clock. The replay stops when the clock time reaches this time. \" other:filtername=\"replay_lt\" />");
    sb.append("<input name=\"ReuseMaxSecondsAgo\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"Specifies the number of seconds ago to check when an identical search is started and return the search Id of the job instead of starting a new job. \" other:filtername=\"reuse_max_seconds_ago\" />");
    // RequiredField is sent under the filter name rf.
    sb.append("<input name=\"RequiredField\" xs:type=\"string\" other:isinsertable=\"true\" description=\"Adds a required field to the search.  \" other:filtername=\"rf\" />");
    sb.append("<input name=\"RealTimeBlocking\" xs:type=\"boolean\" other:isinsertable=\"true\" description=\"For a real-time search, indicates if the indexer blocks if the queue for this search is full. \" other:filtername=\"rt_blocking\" />");
    // The input name joins to "RealTimeIndexFilter" with the next line.
    sb.append("<input name=\"Real");
    sb.append("TimeIndexFilter\" xs:type=\"boolean\" other:isinsertable=\"true\" description=\"For a real-time search, indicates if the indexer prefilters events. \" other:filtername=\"rt_indexfilter\" />");
    // Per its description, RealTimeMaxBlockSecs applies when RealTimeBlocking is true, and 0 means
    // no limit.
    sb.append("<input name=\"RealTimeMaxBlockSecs\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"For a real-time search with RealTimeBlocking set to true, the maximum time to block. Specify 0 to indicate no limit. \" other:filtername=\"rt_maxblocksecs\" />");
    // RealTimeQueueSize is sent as rt_queue_size, the setting named in the DropCount description
    // above.
    sb.append("<input name=\"RealTimeQueueSize\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"For a real-time search, the queue size (in events) that the indexer should use for this search. \" other:filtername=\"rt_queue_size\" />");
    sb.append("<input name=\"StatusBuckets\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"The most status buckets to generate. 0 indicates to not generate timeline information. \" other:filtername=\"status_buckets\" />");
    // Timeout is an insertable integer with no filter name.
    sb.append("<input name=\"Timeout\" xs:type=\"integer\" other:isinsertable=\"true\" description=\"The number of seconds to keep this search after processing has stopped.\" />");
    // ForceBundleReplication's description refers to this input by name, so the two are documented
    // as working together.
    sb.append("<input name=\"SyncBundleReplication\" xs:type=\"string\" other:isinsertable=\"true\" description=\"Specifies whether this search should wait for bundle replication to complete. \" other:filtername=\"sync_bundle_replication\" />");
    sb.append("</rsb:info>");
    // SearchJobs sets no InsertRepeatElementXPath, unlike DataModels and Datasets. Its update
    // path, /json/entry/content, also differs from its read path, /json/entry.
    sb.append("<rsb:set attr=\"RepeatElementXPath\" value=\"/json/entry\" />");
    sb.append("<rsb:set attr=\"UpdateRepeatElementXPath\" value=\"/json/entry/content\" />");
    sb.append("<rsb:script method=\"GET\">");
    sb.append("<rsb:call op=\"splunkadoSelect\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"POST\">");
    sb.append("<rsb:call op=\"splunkadoInsert\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"MERGE\">");
    sb.append("<rsb:call op=\"splunkadoUpdate\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("<rsb:script method=\"DELETE\">");
    sb.append("<rsb:call op=\"splunkadoDelete\" output=\"out\">");
    sb.append("<rsb:push item=\"out\" />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sb.append("</rsb:script>");
    // Stored as SEARCHJOBS.RSD, the third of the three table scripts. Their titles match the three
    // descriptors that addSplunkTables adds.
    sdict.put("SEARCHJOBS.RSD", sb.toString());
    sb.setLength(0);
    /* SYS_CONNECT */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Sys_Connect has an empty rsb:info and no method blocks. Its single call to
    // splunkadoTestConnection sits directly under the root, not inside a method block.
    sb.append("<rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\"></rsb:info>");
    sb.append("<rsb:call op=\"splunkadoTestConnection\" />");
    sb.append("</rsb:script>");
    sdict.put("SYS_CONNECT.RSD", sb.toString());
    sb.setLength(0);
    /* SYS_DATA */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Sys_Data declares no attr, only the wildcard input and Table.
    sb.append("<rsb:info title=\"Sys_Data\" description=\"This is a system table.\">");
    // The input name * is a wildcard for any input, per its description. Table below is the only
    // required input.
    sb.append("<input name=\"*\" desc=\"Input varies depending on the table.\" />");
    sb.append("<input name=\"Table\" desc=\"The name of the table.\" required=\"true\" />");
    sb.append("</rsb:info>");
    // Each method block pushes the op directly with input="_input", instead of the call-then-push
    // pair the table scripts use. The op names are the same as in the table scripts.
    sb.append("<rsb:script method=\"GET\"><rsb:push op=\"splunkadoSelect\" input=\"_input\" /></rsb:script>");
    sb.append("<rsb:script method=\"POST\"><rsb:push op=\"splunkadoInsert\" input=\"_input\" /></rsb:script>");
    sb.append("<rsb:script method=\"MERGE\"><rsb:push op=\"splunkadoUpdate\" input=\"_input\" /></rsb:script>");
    sb.append("<rsb:script method=\"DELETE\"><rsb:push op=\"splunkadoDelete\" input=\"_input\" /></rsb:script>");
    sb.append("</rsb:script>");
    sdict.put("SYS_DATA.RSD", sb.toString());
    sb.setLength(0);
    /* SYS_INDEXES */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // Sys_Indexes attrs mostly carry no xs:type. IsUnique and IsPrimary are the two typed as
    // boolean.
    sb.append("<rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\">");
    sb.append("<attr name=\"IndexName\" desc=\"The name of the index.\" />");
    sb.append("<attr name=\"ColumnName\" desc=\"The name of the column.\" />");
    sb.append("<attr name=\"CatalogName\" desc=\"The name of the catalog.\" />");
    sb.append("<attr name=\"SchemaName\" desc=\"The name of the schema.\" />");
    sb.append("<attr name=\"TableName\" desc=\"The name of the table.\" />");
    sb.append("<attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" />");
    sb.append("<attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" />");
    sb.append("<attr name=\"Type\" desc=\"The type of the column.\" />");
    sb.append("<attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" />");
    // TableName appears twice here: once as a returned attr and once as an input naming the table
    // whose indexes are listed. The input is not marked required.
    sb.append("<input name=\"TableName\" desc=\"The name of the table to list indexes for.\" />");
    sb.append("</rsb:info>");
    // Sys_Indexes pushes coreListIndexes, an op with the core prefix, as the license and cache
    // scripts do. The data scripts use splunkado ops.
    sb.append("<rsb:push op=\"coreListIndexes\" />");
    sb.append("</rsb:script>");
    sdict.put("SYS_INDEXES.RSD", sb.toString());
    sb.setLength(0);
    /* SYS_TABLECOLUMNS */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"Sys_TableColumns\" description=\"This is a system table that lists the metadata of the table columns.\">");
    sb.append("<attr name=\"ColumnName\" desc=\"The name of the column.\" />");
    // In Sys_TableColumns the xs:type follows desc on the typed attrs. IsDBGenerated is typed
    // string, while IsKey, IsReadOnly and IsNullable are boolean.
    sb.append("<attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" />");
    sb.append("<attr name=\"SystemDataType\" desc=\"The data type of the column.\" />");
    sb.append("<attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" />");
    sb.append("<attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" />");
    sb.append("<attr name=\"IsDBGenerated\" desc=\"Whether or not the column will have a default value in Splunk.\" xs:type=\"string\" />");
    sb.append("<attr name=\"Description\" desc=\"The description of the column.\" />");
    sb.append("<input name=\"TableName\" desc=\"The name of the table to describe.\" />");
    sb.append("</rsb:info>");
    // Here the push sits inside the call with no item name, unlike the table scripts, whose push
    // names item out.
    sb.append("<rsb:call op=\"splunkadoSysTableColumns\"><rsb:push /></rsb:call>");
    sb.append("</rsb:script>");
    sdict.put("SYS_TABLECOLUMNS.RSD", sb.toString());
    sb.setLength(0);
    /* SYS_TABLES */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"Sys_Tables\" description=\"This is a system table that provides a list of tables.\">");
    // Sys_Tables declares no xs:type on any attr.
    sb.append("<attr name=\"Id\" desc=\"The id of the column.\" />");
    sb.append("<attr name=\"SchemaName\" desc=\"The name of the Schema.\" />");
    sb.append("<attr name=\"CatalogName\" desc=\"The name of the Catalog.\" />");
    // The column name is TableType# with the hash mark included, and it must be matched exactly as
    // written.
    sb.append("<attr name=\"TableType#\" desc=\"type of columns\" />");
    sb.append("<attr name=\"TableName\" desc=\"The name of the table.\" />");
    sb.append("</rsb:info>");
    // Sys_Tables defines only a GET block.
    sb.append("<rsb:script method=\"GET\"><rsb:push op=\"splunkadoSysViews\" /></rsb:script>");
    sb.append("</rsb:script>");
    sdict.put("SYS_TABLES.RSD", sb.toString());
    sb.setLength(0);
    /* CreateHTTPEvent */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The procedure scripts below are stored under .RSB keys, while the tables and system tables
    // above use .RSD. sys_extensionColumns at the end also uses .RSD. getScript needs the right
    // suffix to find a script.
    sb.append("<rsb:info title=\"CreateHTTPEvent\" description=\"The HTTP Event Collector (HEC) lets you send data and application events to a Splunk deployment over the HTTP and Secure HTTP (HTTPS) protocols.\">");
    // EventContent is the one required input. Its required value is written True with a capital
    // letter, as in CreateSchema.
    sb.append("<input name=\"EventContent\" desc=\"The name of the table or view.\" required=\"True\" />");
    sb.append("<input name=\"ContentType\" desc=\"The type of the content specified on the EventContent input. Allowed values: JSON, RAWTEXT.\" />");
    // ChannelGUID is described as needed when ContentType is RAWTEXT, but the markup marks it
    // optional. That rule appears only in the description text.
    sb.append("<input name=\"ChannelGUID\" desc=\"The GUID of the channel used for the event. This is requeired in case of ContentType=RAWTEXT.\" />");
    // Success is the only declared output here and carries no type. The Success outputs of the
    // index and saved-search scripts are typed boolean.
    sb.append("<output name=\"Success\" desc=\"Returns the success status of the created event.\" />");
    sb.append("</rsb:info>");
    // operationName selects the procedure behind the shared op: CreateHTTPEventProcedure here, and
    // CreateIndex, DeleteIndex and UpdateIndex in the index scripts. All four push
    // splunkadoExecuteStoredProcedure.
    sb.append("<rsb:set attr=\"operationName\" value=\"CreateHTTPEventProcedure\" />");
    sb.append("<rsb:push op=\"splunkadoExecuteStoredProcedure\" />");
    sb.append("</rsb:script>");
    sdict.put("CREATEHTTPEVENT.RSB", sb.toString());
    sb.setLength(0);
    /* CreateIndex */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"CreateIndex\" description=\"Create a data index.\">");
    // Name is the only required CreateIndex input. Every other input is optional and maps to a
    // camel-case internal name.
    sb.append("<input name=\"Name\" desc=\"The name of the index to create.\" other:internalname=\"name\" required=\"true\" />");
    sb.append("<input name=\"BlockSignSize\" desc=\"Controls how many events make up a block for block signatures. If this is set to 0, block signing is disabled for this index. A recommended value is 100.\" other:internalname=\"blockSignSize\" />");
    sb.append("<input name=\"BucketRebuildMemoryHint\" desc=\"Suggestion for the bucket rebuild process for the size of the time-series (tsidx) file to make. Default value, auto, varies by the amount of physical RAM on the host.\" other:internalname=\"bucketRebuildMemoryHint\" />");
    sb.append("<input name=\"ColdPath\" desc=\"An absolute path that contains the colddbs for the index. The path must be readable and writable.\" other:internalname=\"coldPath\" />");
    sb.append("<input name=\"ColdToFrozenDir\" desc=\"Destination path for the frozen archive. Use as an alternative to a ColdToFrozenScript.\" other:internalname=\"coldToFrozenDir\" />");
    sb.append("<input name=\"ColdToFrozenScript\" desc=\"Path to the archiving script.\" other:internalname=\"coldToFrozenScript\" />");
    sb.append("<input name=\"DataType\" desc=\"Specifies the type of index.\" other:internalname=\"dataType\" />");
    sb.append("<input name=\"EnableOnlineBucketRepair\" desc=\"Enables asynchronous 'online fsck' bucket repair, which runs concurrently with splunk software. When enabled, you do not have to wait until buckets are repaired to start the splunk platform.\" other:internalname=\"enableOnlineBucketRepair\" />");
    sb.append("<input name=\"FrozenTimePeriodInSecs\" desc=\"Number of seconds after which indexed data rolls to frozen. Defaults to 188697600 (6 years).\" other:internalname=\"frozenTimePeriodInSecs\" />");
    sb.append("<input name=\"HomePath\" desc=\"An absolute path that contains the hot and warm buckets for the index.\" other:internalname=\"homePath\" />");
    sb.append("<input name=\"MaxBloomBackfillBucketAge\" desc=\"Valid values are: integer[m|s|h|d] if a warm or cold bucket is older than the specified age, do not create or rebuild its bloomfilter. Specify 0 to never rebuild bloomfilters.\" other:internalname=\"maxBloomBackfillBucketAge\" />");
    sb.append("<input name=\"MaxConcurrentOptimizes\" desc=\"The number of concurrent optimize processes that can run against a hot bucket.\" other:internalname=\"maxConcurrentOptimizes\" />");
    sb.append("<input name=\"MaxDataSize\" desc=\"The maximum size in MB for a hot DB to reach before a roll to warm is triggered. Specifying 'auto' or 'auto_high_volume' causes Splunk software to autotune this parameter (recommended).\" other:internalname=\"maxDataSize\" />");
    sb.append("<input name=\"MaxHotBuckets\" desc=\"Maximum hot buckets that can exist per index.\" other:internalname=\"maxHotBuckets\" />");
    sb.append("<input name=\"MaxHotIdleSecs\" desc=\"Maximum life, in seconds, of a hot bucket.\" other:internalname=\"maxHotIdleSecs\" />");
    sb.append("<input name=\"MaxHotSpanSecs\" desc=\"Upper bound of target maximum timespan of hot/warm buckets in seconds.\" other:internalname=\"maxHotSpanSecs\" />");
    sb.append("<input name=\"MaxMemMB\" desc=\"The amount of memory, expressed in MB, to allocate for buffering a single tsidx file into memory before flushing to disk.\" other:internalname=\"maxMemMB\" />");
    sb.append("<input name=\"MaxMetaEntries\" desc=\"Sets the maximum number of unique lines in . data files in a bucket, which may help to reduce memory consumption.\" other:internalname=\"maxMetaEntries\" />");
    sb.append("<input name=\"MaxTimeUnreplicatedNoAcks\" desc=\"Upper limit, in seconds, on how long an event can sit in raw slice. Applies only if replication is enabled for this index.\" other:internalname=\"maxTimeUnreplicatedNoAcks\" />");
    sb.append("<input name=\"MaxTimeUnreplicatedWithAcks\" desc=\"Upper limit, in seconds, on how long events can sit unacknowledged in a raw slice. Applies only if you have enabled acks on forwarders and have replication enabled (with clustering).\" other:internalname=\"maxTimeUnreplicatedWithAcks\" />");
    sb.append("<input name=\"MaxTotalDataSizeMB\" desc=\"The maximum size of an index (in MB). If an index grows larger than the maximum size, the oldest data is frozen.\" other:internalname=\"maxTotalDataSizeMB\" />");
    sb.append("<input name=\"MaxWarmDBCount\" desc=\"The maximum number of warm buckets. If this number is exceeded, the warm bucket/s with the lowest value for their latest times is moved to cold.\" other:internalname=\"maxWarmDBCount\" />");
    sb.append("<input name=\"MinRawFileSyncSecs\" desc=\"Specify an integer (or 'disable') for this parameter. This parameter sets how frequently splunkd forces a filesystem sync while compressing journal slices.\" other:internalname=\"minRawFileSyncSecs\" />");
    sb.append("<input name=\"MinStreamGroupQueueSize\" desc=\"Minimum size of the queue that stores events in memory before committing them to a tsidx file.\" other:internalname=\"minStreamGroupQueueSize\" />");
    sb.append("<input name=\"PartialServiceMetaPeriod\" desc=\"Related to serviceMetaPeriod. If set, it enables metadata sync every SPECIFIED seconds, but only for records where the sync can be done efficiently in-place, without requiring a full re-write of the metadata file.\" other:internalname=\"partialServiceMetaPeriod\" />");
    sb.append("<input name=\"ProcessTrackerServiceInterval\" desc=\"Specifies, in seconds, how often the indexer checks the status of the child OS processes it launched to see if it can launch new processes for queued requests. If set to 0, the indexer checks child process status every second.\" other:internalname=\"processTrackerServiceInterval\" />");
    sb.append("<input name=\"QuarantineFutureSecs\" desc=\"Events with timestamp of QuarantineFutureSecs newer than 'now' are dropped into quarantine bucket.\" other:internalname=\"quarantineFutureSecs\" />");
    sb.append("<input name=\"QuarantinePastSecs\" desc=\"Events with timestamp of quarantinePastSecs older than 'now' are dropped into quarantine bucket.\" other:internalname=\"quarantinePastSecs\" />");
    sb.append("<input name=\"RawChunkSizeBytes\" desc=\"Target uncompressed size in bytes for individual raw slice in the rawdata journal of the index. 0 is not a valid value. If 0 is specified, rawChunkSizeBytes is set to the default value.\" other:internalname=\"rawChunkSizeBytes\" />");
    sb.append("<input name=\"RepFactor\" desc=\"Index replication control. This parameter applies to only clustering slaves. auto = Use the master index replication configuration value. 0 = Turn off replication for this index.\" other:internalname=\"repFactor\" />");
    sb.append("<input name=\"RotatePeriodInSecs\" desc=\"How frequently (in seconds) to check if a new hot bucket needs to be created. Also, how frequently to check if there are any warm/cold buckets that should be rolled/frozen.\" other:internalname=\"rotatePeriodInSecs\" />");
    sb.append("<input name=\"ServiceMetaPeriod\" desc=\"Defines how frequently metadata is synced to disk, in seconds.\" other:internalname=\"serviceMetaPeriod\" />");
    sb.append("<input name=\"SyncMeta\" desc=\"When true, a sync operation is called before file descriptor is closed on metadata file updates. This functionality improves integrity of metadata files, especially in regards to operating system crashes/machine failures.\" other:internalname=\"syncMeta\" />");
    sb.append("<input name=\"ThawedPath\" desc=\"An absolute path that contains the thawed (resurrected) databases for the index. Cannot be defined in terms of a volume definition.\" other:internalname=\"thawedPath\" />");
    sb.append("<input name=\"ThrottleCheckPeriod\" desc=\"Defines how frequently Splunk software checks for index throttling condition, in seconds.\" other:internalname=\"throttleCheckPeriod\" />");
    sb.append("<input name=\"TstatsHomePath\" desc=\"Location to store datamodel acceleration TSIDX data for this index. If specified, it must be defined in terms of a volume definition. Path must be writable.\" other:internalname=\"tstatsHomePath\" />");
    sb.append("<input name=\"WarmToColdScript\" desc=\"Path to a script to run when moving data from warm to cold.\" other:internalname=\"warmToColdScript\" />");
    // The outputs describe the returned index settings, and each carries other:relativeXPath and a
    // type. Many repeat an input's name; BlockSignSize, for example, is both an input and an
    // integer output.
    sb.append("<output name=\"AssureUTF8\" desc=\"Boolean value indicating wheter all data retreived from the index is proper UTF8.\" other:relativeXPath=\"assureUTF8\" xs:type=\"boolean\" />");
    sb.append("<output name=\"BlockSignSize\" desc=\"Controls how many events make up a block for block signatures. If this is set to 0, block signing is disabled for this index. A recommended value is 100.\" other:relativeXPath=\"blockSignSize\" xs:type=\"integer\" />");
    sb.append("<output name=\"BlockSignatureDatabase\" desc=\"The index that stores block signatures of events. This is a global setting, not a per index setting.\" other:relativeXPath=\"blockSignatureDatabase\" xs:type=\"string\" />");
    sb.append("<output name=\"BucketRebuildMemoryHint\" desc=\"Suggestion for the bucket rebuild process for the size of the time-series (tsidx) file to make.\" other:relativeXPath=\"bucketRebuildMemoryHint\" xs:type=\"string\" />");
    sb.append("<output name=\"ColdPath\" desc=\"Filepath to the cold databases for the index.\" other:relativeXPath=\"coldPath\" xs:type=\"string\" />");
    sb.append("<output name=\"ColdPathExpanded\" desc=\"Absoute filepath to the cold databases.\" other:relativeXPath=\"coldPath_expanded\" xs:type=\"string\" />");
    sb.append("<output name=\"ColdToFrozenDir\" desc=\"Destination path for the frozen archive. Use as an alternative to a ColdToFrozenScript.\" other:relativeXPath=\"coldToFrozenDir\" xs:type=\"string\" />");
    sb.append("<output name=\"ColdToFrozenScript\" desc=\"Path to the archiving script.\" other:relativeXPath=\"coldToFrozenScript\" xs:type=\"string\" />");
    // CurrentDBSizeMB is an integer that, per its description, totals home, cold and thawed data
    // in MB.
    sb.append("<output name=\"CurrentDBSizeMB\" desc=\"Total size, in MB, of data stored in the index. The total incudes data in the home, cold and thawed paths.\" other:relativeXPath=\"currentDBSizeMB\" xs:type=\"integer\" />");
    sb.append("<output name=\"DataType\" desc=\"The type of index.\" other:relativeXPath=\"dataType\" xs:type=\"string\" />");
    sb.append("<output name=\"DefaultDatabase\" desc=\"If no index destination information is available in the input data, the index shown here is the destination of such data.\" other:relativeXPath=\"defaultDatabase\" xs:type=\"string\" />");
    sb.append("<output name=\"EnableOnlineBucketRepair\" desc=\"Enables asynchronous 'online fsck' bucket repair, which runs concurrently with splunk software. When enabled, you do not have to wait until buckets are repaired to start the splunk platform.\" other:relativeXPath=\"enableOnlineBucketRepair\" xs:type=\"boolean\" />");
    sb.append("<output name=\"FrozenTimePeriodInSecs\" desc=\"Number of seconds after which indexed data rolls to frozen.\" other:relativeXPath=\"frozenTimePeriodInSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"HomePath\" desc=\"An absolute path that contains the hot and warm buckets for the index.\" other:relativeXPath=\"homePath\" xs:type=\"string\" />");
    sb.append("<output name=\"HomePathExpanded\" desc=\"An absolute filepath to the hot and warm buckets for the index.\" other:relativeXPath=\"homePath_expanded\" xs:type=\"string\" />");
    sb.append("<output name=\"IndexThreads\" desc=\"Number of threads used for indexing. This is a global setting, not a per index setting.\" other:relativeXPath=\"indexThreads\" xs:type=\"string\" />");
    sb.append("<output name=\"IsInternal\" desc=\"Indicates if this is an internal index.\" other:relativeXPath=\"isInternal\" xs:type=\"boolean\" />");
    // IsReady and DataType appear only in the CreateIndex outputs. UpdateIndex omits them and adds
    // EnableRealtimeSearch.
    sb.append("<output name=\"IsReady\" desc=\"Indicates if an index is properly initialized.\" other:relativeXPath=\"isReady\" xs:type=\"boolean\" />");
    sb.append("<output name=\"LastInitTime\" desc=\"Last time the index processor was successfully initialized. This is a global setting, not a per index setting.\" other:relativeXPath=\"lastInitTime\" xs:type=\"datetime\" />");
    sb.append("<output name=\"MaxBloomBackfillBucketAge\" desc=\"If a bucket (warm or cold) is older than this, Splunk software does not create (or re-create) its bloom filter.\" other:relativeXPath=\"maxBloomBackfillBucketAge\" xs:type=\"string\" />");
    sb.append("<output name=\"MaxConcurrentOptimizes\" desc=\"The number of concurrent optimize processes that can run against a hot bucket.\" other:relativeXPath=\"maxConcurrentOptimizes\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxDataSize\" desc=\"The maximum size in MB for a hot DB to reach before a roll to warm is triggered. Specifying 'auto' or 'auto_high_volume' causes Splunk software to autotune this parameter (recommended).\" other:relativeXPath=\"maxDataSize\" xs:type=\"string\" />");
    sb.append("<output name=\"MaxHotBuckets\" desc=\"Maximum hot buckets that can exist per index.\" other:relativeXPath=\"maxHotBuckets\" xs:type=\"string\" />");
    sb.append("<output name=\"MaxHotIdleSecs\" desc=\"Maximum life, in seconds, of a hot bucket.\" other:relativeXPath=\"maxHotIdleSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxHotSpanSecs\" desc=\"Upper bound of target maximum timespan of hot/warm buckets in seconds.\" other:relativeXPath=\"maxHotSpanSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxMemMB\" desc=\"The amount of memory, expressed in MB, to allocate for buffering a single tsidx file into memory before flushing to disk.\" other:relativeXPath=\"maxMemMB\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxMetaEntries\" desc=\"Sets the maximum number of unique lines in . data files in a bucket, which may help to reduce memory consumption.\" other:relativeXPath=\"maxMetaEntries\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxTime\" desc=\"ISO8601 timestamp ofThis setting is valid only when tsidxWritingLevel is at 4 or higher. This maximum term limit sets an upper bound on the number of terms kept inside an in-memory hash table that serves to improve tsidx compression.\" other:relativeXPath=\"maxTime\" xs:type=\"datetime\" />");
    sb.append("<output name=\"MaxTimeUnreplicatedNoAcks\" desc=\"Upper limit, in seconds, on how long an event can sit in raw slice. Applies only if replication is enabled for this index.\" other:relativeXPath=\"maxTimeUnreplicatedNoAcks\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxTimeUnreplicatedWithAcks\" desc=\"Upper limit, in seconds, on how long events can sit unacknowledged in a raw slice. Applies only if you have enabled acks on forwarders and have replication enabled (with clustering).\" other:relativeXPath=\"maxTimeUnreplicatedWithAcks\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxTotalDataSizeMB\" desc=\"The maximum size of an index (in MB). If an index grows larger than the maximum size, the oldest data is frozen.\" other:relativeXPath=\"maxTotalDataSizeMB\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxWarmDBCount\" desc=\"The maximum number of warm buckets. If this number is exceeded, the warm bucket/s with the lowest value for their latest times is moved to cold.\" other:relativeXPath=\"maxWarmDBCount\" xs:type=\"string\" />");
    sb.append("<output name=\"MemPoolMB\" desc=\"Determines how much memory is given to the indexer memory pool. This is a global setting, not a per-index setting.\" other:relativeXPath=\"memPoolMB\" xs:type=\"string\" />");
    sb.append("<output name=\"MinRawFileSyncSecs\" desc=\"Specify an integer (or 'disable') for this parameter. This parameter sets how frequently splunkd forces a filesystem sync while compressing journal slices.\" other:relativeXPath=\"minRawFileSyncSecs\" xs:type=\"string\" />");
    sb.append("<output name=\"MinStreamGroupQueueSize\" desc=\"Minimum size of the queue that stores events in memory before committing them to a tsidx file.\" other:relativeXPath=\"minStreamGroupQueueSize\" xs:type=\"integer\" />");
    // MinTime and MaxTime are the datetime outputs of the index scripts, alongside LastInitTime.
    sb.append("<output name=\"MinTime\" desc=\"ISO8601 timestamp of the oldest event time in the index.\" other:relativeXPath=\"minTime\" xs:type=\"datetime\" />");
    sb.append("<output name=\"PartialServiceMetaPeriod\" desc=\"Related to serviceMetaPeriod. If set, it enables metadata sync every SPECIFIED seconds, but only for records where the sync can be done efficiently in-place, without requiring a full re-write of the metadata file.\" other:relativeXPath=\"partialServiceMetaPeriod\" xs:type=\"integer\" />");
    sb.append("<output name=\"ProcessTrackerServiceInterval\" desc=\"Specifies, in seconds, how often the indexer checks the status of the child OS processes it launched to see if it can launch new processes for queued requests. If set to 0, the indexer checks child process status every second.\" other:relativeXPath=\"processTrackerServiceInterval\" xs:type=\"integer\" />");
    sb.append("<output name=\"QuarantineFutureSecs\" desc=\"Events with timestamp of QuarantineFutureSecs newer than 'now' are dropped into quarantine bucket.\" other:relativeXPath=\"quarantineFutureSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"QuarantinePastSecs\" desc=\"Events with timestamp of quarantinePastSecs older than 'now' are dropped into quarantine bucket.\" other:relativeXPath=\"quarantinePastSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"RawChunkSizeBytes\" desc=\"Target uncompressed size in bytes for individual raw slice in the rawdata journal of the index. 0 is not a valid value. If 0 is specified, rawChunkSizeBytes is set to the default value.\" other:relativeXPath=\"rawChunkSizeBytes\" xs:type=\"integer\" />");
    sb.append("<output name=\"RepFactor\" desc=\"Index replication control. This parameter applies to only clustering slaves. auto = Use the master index replication configuration value. 0 = Turn off replication for this index.\" other:relativeXPath=\"repFactor\" xs:type=\"string\" />");
    sb.append("<output name=\"RotatePeriodInSecs\" desc=\"How frequently (in seconds) to check if a new hot bucket needs to be created. Also, how frequently to check if there are any warm/cold buckets that should be rolled/frozen.\" other:relativeXPath=\"rotatePeriodInSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"ServiceMetaPeriod\" desc=\"Defines how frequently metadata is synced to disk, in seconds.\" other:relativeXPath=\"serviceMetaPeriod\" xs:type=\"integer\" />");
    sb.append("<output name=\"SuppressBannerList\" desc=\"List of indexes for which we suppress 'index missing' warning banner messages. This is a global setting, not a per index setting.\" other:relativeXPath=\"suppressBannerList\" xs:type=\"string\" />");
    sb.append("<output name=\"Sync\" desc=\"Specifies the number of events that trigger the indexer to sync events. This is a global setting, not a per index setting.\" other:relativeXPath=\"sync\" xs:type=\"string\" />");
    sb.append("<output name=\"SyncMeta\" desc=\"When true, a sync operation is called before file descriptor is closed on metadata file updates. This functionality improves integrity of metadata files, especially in regards to operating system crashes/machine failures.\" other:relativeXPath=\"syncMeta\" xs:type=\"boolean\" />");
    sb.append("<output name=\"ThawedPath\" desc=\"An absolute path that contains the thawed (resurrected) databases for the index. Cannot be defined in terms of a volume definition.\" other:relativeXPath=\"thawedPath\" xs:type=\"string\" />");
    sb.append("<output name=\"ThawedPathExpanded\" desc=\"Absolute filepath to the thawed (resurrected) databases.\" other:relativeXPath=\"thawedPath_expanded\" xs:type=\"string\" />");
    sb.append("<output name=\"ThrottleCheckPeriod\" desc=\"Defines how frequently Splunk software checks for index throttling condition, in seconds.\" other:relativeXPath=\"throttleCheckPeriod\" xs:type=\"integer\" />");
    sb.append("<output name=\"TotalEventCount\" desc=\"Total number of events in the index.\" other:relativeXPath=\"totalEventCount\" xs:type=\"integer\" />");
    sb.append("<output name=\"TsidxDedupPostingsListMaxTermsLimit\" desc=\"This setting is valid only when tsidxWritingLevel is at 4 or higher. This maximum term limit sets an upper bound on the number of terms kept inside an in-memory hash table that serves to improve tsidx compression.\" other:relativeXPath=\"tsidxDedupPostingsListMaxTermsLimit\" xs:type=\"integer\" />");
    sb.append("<output name=\"TstatsHomePath\" desc=\"Location to store datamodel acceleration TSIDX data for this index. If specified, it must be defined in terms of a volume definition. Path must be writable.\" other:relativeXPath=\"tstatsHomePath\" xs:type=\"string\" />");
    sb.append("<output name=\"WarmToColdScript\" desc=\"Path to a script to run when moving data from warm to cold.\" other:relativeXPath=\"warmToColdScript\" xs:type=\"string\" />");
    // Success, ErrorCode and ErrorMessage have no relativeXPath, unlike the setting outputs above.
    // The same three outputs close UpdateIndex and DeleteIndex.
    sb.append("<output name=\"Success\" desc=\"Boolean indicating whether the stored procedure was executed successfully.\" xs:type=\"boolean\" />");
    sb.append("<output name=\"ErrorCode\" desc=\"The error code in case the procedure is not executed successfully.\" xs:type=\"integer\" />");
    sb.append("<output name=\"ErrorMessage\" desc=\"The error message in case the procedure is not executed successfully.\" xs:type=\"string\" />");
    sb.append("</rsb:info>");
    // XPath and RepeatElementXPath share the value /feed/entry/content/s:dict/, which uses an s:
    // prefix. UpdateIndex sets the same pair, and DeleteIndex sets only RepeatElementXPath, to
    // /feed/.
    sb.append("<rsb:set attr=\"XPath\" value=\"/feed/entry/content/s:dict/\" />");
    sb.append("<rsb:set attr=\"RepeatElementXPath\" value=\"/feed/entry/content/s:dict/\" />");
    sb.append("<rsb:set attr=\"operationName\" value=\"CreateIndex\" />");
    sb.append("<rsb:push op=\"splunkadoExecuteStoredProcedure\" />");
    sb.append("</rsb:script>");
    // The first three procedure keys end in .RSB: CREATEHTTPEVENT.RSB, CREATEINDEX.RSB and, next,
    // CREATESAVEDSEARCH.RSB.
    sdict.put("CREATEINDEX.RSB", sb.toString());
    sb.setLength(0);
    /* CreateSavedSearch */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"CreateSavedSearch\" description=\"Create a saved search.\">");
    // Name and Search are required when creating. UpdateSavedSearch keeps Name required but makes
    // Search optional.
    sb.append("<input name=\"Name\" desc=\"A name for the search\" required=\"true\" />");
    sb.append("<input name=\"Search\" desc=\"The search query to save\" required=\"true\" />");
    sb.append("<input name=\"Description\" desc=\"Description of this saved search.\" />");
    // The saved-search scripts map inputs with other:internalcolumnname, while the index scripts
    // use other:internalname. Inputs without it, such as Name, Search, Description and Disabled,
    // carry only their own name.
    sb.append("<input name=\"CronSchedule\" desc=\"The cron schedule to execute this search. For example: */5 * * * * causes the search to execute every 5 minutes.\" other:internalcolumnname=\"cron_schedule\" />");
    sb.append("<input name=\"Disabled\" desc=\"Indicates if this saved search is disabled.\" xs:type=\"boolean\" />");
    sb.append("<input name=\"IsScheduled\" desc=\"Indicates if this search is to be run on a schedule.\" other:internalcolumnname=\"is_scheduled\" xs:type=\"boolean\" />");
    sb.append("<input name=\"IsVisible\" desc=\"Indicates if this saved search appears in the visible saved search list.\" other:internalcolumnname=\"is_visible\" xs:type=\"boolean\" />");
    sb.append("<input name=\"RealTimeSchedule\" desc=\"If this value is set to 1, the scheduler bases its determination of the next scheduled search execution time on the current time. If this value is set to 0, it is determined based on the last search execution time.\" other:internalcolumnname=\"realtime_schedule\" xs:type=\"boolean\" />");
    sb.append("<input name=\"RunOnStartup\" desc=\"Indicates whether this search runs on startup. If it does not run on startup, it runs at the next scheduled time.\" other:internalcolumnname=\"run_on_startup\" xs:type=\"boolean\" />");
    // SchedulePriority accepts one of default, higher or highest through its values list.
    sb.append("<input name=\"SchedulePriority\" desc=\"Indicates the scheduling priority of a specific search.\" other:internalcolumnname=\"schedule_priority\" values=\"default,higher,highest\" />");
    // UserContext is marked other:ignore and appears only in the create script. Its description
    // selects the servicesNS path with the given user, so UserContext admin gives
    // /servicesNS/admin/search; without it the general /services endpoint is described.
    sb.append("<input name=\"UserContext\" desc=\"If user context is provided, servicesNS node will be used (/servicesNS/[UserContext]/search), otherwise it defaults to the general endpoint /services.\" other:ignore=\"true\" />");
    // Both saved-search scripts return Success as boolean and Message as an untyped string of
    // server warnings.
    sb.append("<output name=\"Success\" desc=\"Returns the success status of the created saved search.\" xs:type=\"boolean\" />");
    sb.append("<output name=\"Message\" desc=\"Warnings from the server.\" />");
    sb.append("</rsb:info>");
    // CreateSavedSearch and UpdateSavedSearch push the same op, splunkadoSavedSearch. They differ
    // in this action value: CREATE here and UPDATE in UpdateSavedSearch.
    sb.append("<rsb:set attr=\"action\" value=\"CREATE\" />");
    // The op is pushed after the action is set, so the action value is already set when
    // splunkadoSavedSearch is pushed.
    sb.append("<rsb:push op=\"splunkadoSavedSearch\" />");
    sb.append("</rsb:script>");
    sdict.put("CREATESAVEDSEARCH.RSB", sb.toString());
    sb.setLength(0);
    /* CreateSchema */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // CreateSchema's info element gives its text in desc=, where the other info elements use
    // description=.
    sb.append("<rsb:info title=\"CreateSchema\" desc=\"Creates a schema file for the specified table or view. \">");
    sb.append("<input name=\"TableName\" desc=\"The name of the table or view.\" required=\"True\" />");
    // FileName and FileStream are alternatives: FileStream is used only when FileName is not set,
    // and FileData is returned when FileName is empty, per the descriptions.
    sb.append("<input name=\"FileName\" desc=\"The full file path and name of the schema to generate. The Location connection property specifies the default output directory.\" other:ispath=\"true\" />");
    sb.append("<input name=\"FileStream\" desc=\"An instance of an output stream where file data is written to. Only used if FileName is not set.\" streamoutput=\"true\" />");
    sb.append("<output name=\"Result\" desc=\"Returns Success or Failure.\" />");
    sb.append("<output name=\"FileData\" desc=\"If the FileName input is empty.\" />");
    sb.append("</rsb:info>");
    // Four _input settings are made before the call. GET maps to splunkadoSelect, and MERGE, POST
    // and DELETE all map to splunkadoSysData. They precede the call element in document order.
    sb.append("<rsb:set attr=\"_input.getop\" value=\"splunkadoSelect\" />");
    sb.append("<rsb:set attr=\"_input.mergeop\" value=\"splunkadoSysData\" />");
    sb.append("<rsb:set attr=\"_input.postop\" value=\"splunkadoSysData\" />");
    sb.append("<rsb:set attr=\"_input.deleteop\" value=\"splunkadoSysData\" />");
    // The push is nested in the call, as in Sys_TableColumns, with no item name.
    sb.append("<rsb:call op=\"splunkadoCreateSchemaOp\">");
    sb.append("<rsb:push />");
    sb.append("</rsb:call>");
    sb.append("</rsb:script>");
    sdict.put("CREATESCHEMA.RSB", sb.toString());
    sb.setLength(0);
    /* DeleteIndex */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"DeleteIndex\" description=\"Delete a data index.\">");
    // DeleteIndex declares xs:type before desc and has no setting outputs: only Name goes in, and
    // only Success, ErrorCode and ErrorMessage come out.
    sb.append("<input name=\"Name\" xs:type=\"string\" desc=\"The name of the index to delete.\" required=\"true\" />");
    sb.append("<output name=\"Success\" xs:type=\"boolean\" desc=\"Boolean indicating whether the stored procedure was executed successfully.\" />");
    sb.append("<output name=\"ErrorCode\" xs:type=\"integer\" desc=\"The error code in case the procedure is not executed successfully.\" />");
    sb.append("<output name=\"ErrorMessage\" xs:type=\"string\" desc=\"The error code in case the procedure is not executed successfully.\" />");
    sb.append("</rsb:info>");
    // DeleteIndex sets only RepeatElementXPath, to /feed/, and no XPath, unlike CreateIndex and
    // UpdateIndex.
    sb.append("<rsb:set attr=\"RepeatElementXPath\" value=\"/feed/\" />");
    sb.append("<rsb:set attr=\"operationName\" value=\"DeleteIndex\" />");
    sb.append("<rsb:push op=\"splunkadoExecuteStoredProcedure\" />");
    sb.append("</rsb:script>");
    sdict.put("DELETEINDEX.RSB", sb.toString());
    sb.setLength(0);
    /* ReadJobResults */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"ReadJobResults\" description=\"Read the results of a job given a search ID.\">");
    // SID is the one required input. UserContext and AppContext are described as required
    // together: leaving both out uses /services, and supplying only one breaks their stated rule.
    sb.append("<input name=\"SID\" description=\"The Search ID for which to get the results.\" xs:type=\"string\" required=\"true\" />");
    sb.append("<input name=\"UserContext\" description=\"Set this value to make use of /servicesNS/{UserContext}/{AppContext} node. Required if AppContext is present. If left unspecified, the node /services will be utilized.\" xs:type=\"string\" />");
    sb.append("<input name=\"AppContext\" description=\"Set this value to make use of /servicesNS/{UserContext}/{AppContext} node. Required if UserContext is present. If left unspecified, the node /services will be utilized.\" xs:type=\"string\" />");
    // Per their descriptions, Offset defaults to 0 and Count to the Pagesize connection property.
    // Both are integers; for example, Offset 0 with Count 50 would ask for the first 50 results.
    sb.append("<input name=\"Offset\" description=\"The starting point for the results to be returned. If tis not set, defaults to 0.\" xs:type=\"integer\" />");
    sb.append("<input name=\"Count\" description=\"The number of results to be returned. If not set the value of Pagesize connection property will be used.\" xs:type=\"integer\" />");
    // rows@next is declared with no type or description. Together with the wildcard output below,
    // it leaves the returned columns open rather than fixed in the markup.
    sb.append("<input name=\"rows@next\" />");
    sb.append("<output name=\"*\" />");
    sb.append("</rsb:info>");
    // ReadJobResults pushes splunkadoReadJobResults directly, with no rsb:set before it.
    sb.append("<rsb:push op=\"splunkadoReadJobResults\" />");
    sb.append("</rsb:script>");
    sdict.put("READJOBRESULTS.RSB", sb.toString());
    sb.setLength(0);
    /* UpdateIndex */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"UpdateIndex\" description=\"Update a data index.\">");
    // UpdateIndex takes the CreateIndex inputs minus ColdPath, DataType, HomePath and ThawedPath,
    // so in these scripts those settings can be given only at creation.
    sb.append("<input name=\"Name\" desc=\"The name of the index to update.\" other:internalname=\"name\" required=\"true\" />");
    sb.append("<input name=\"BlockSignSize\" desc=\"Controls how many events make up a block for block signatures. If this is set to 0, block signing is disabled for this index. A recommended value is 100.\" other:internalname=\"blockSignSize\" />");
    sb.append("<input name=\"BucketRebuildMemoryHint\" desc=\"Suggestion for the bucket rebuild process for the size of the time-series (tsidx) file to make. Default value, auto, varies by the amount of physical RAM on the host.\" other:internalname=\"bucketRebuildMemoryHint\" />");
    sb.append("<input name=\"ColdToFrozenDir\" desc=\"Destination path for the frozen archive. Use as an alternative to a ColdToFrozenScript.\" other:internalname=\"coldToFrozenDir\" />");
    sb.append("<input name=\"ColdToFrozenScript\" desc=\"Path to the archiving script.\" other:internalname=\"coldToFrozenScript\" />");
    sb.append("<input name=\"EnableOnlineBucketRepair\" desc=\"Enables asynchronous 'online fsck' bucket repair, which runs concurrently with splunk software. When enabled, you do not have to wait until buckets are repaired to start the splunk platform.\" other:internalname=\"enableOnlineBucketRepair\" />");
    sb.append("<input name=\"FrozenTimePeriodInSecs\" desc=\"Number of seconds after which indexed data rolls to frozen. Defaults to 188697600 (6 years).\" other:internalname=\"frozenTimePeriodInSecs\" />");
    sb.append("<input name=\"MaxBloomBackfillBucketAge\" desc=\"Valid values are: integer[m|s|h|d] if a warm or cold bucket is older than the specified age, do not create or rebuild its bloomfilter. Specify 0 to never rebuild bloomfilters.\" other:internalname=\"maxBloomBackfillBucketAge\" />");
    sb.append("<input name=\"MaxConcurrentOptimizes\" desc=\"The number of concurrent optimize processes that can run against a hot bucket.\" other:internalname=\"maxConcurrentOptimizes\" />");
    sb.append("<input name=\"MaxDataSize\" desc=\"The maximum size in MB for a hot DB to reach before a roll to warm is triggered. Specifying 'auto' or 'auto_high_volume' causes Splunk software to autotune this parameter (recommended).\" other:internalname=\"maxDataSize\" />");
    sb.append("<input name=\"MaxHotBuckets\" desc=\"Maximum hot buckets that can exist per index.\" other:internalname=\"maxHotBuckets\" />");
    sb.append("<input name=\"MaxHotIdleSecs\" desc=\"Maximum life, in seconds, of a hot bucket.\" other:internalname=\"maxHotIdleSecs\" />");
    sb.append("<input name=\"MaxHotSpanSecs\" desc=\"Upper bound of target maximum timespan of hot/warm buckets in seconds.\" other:internalname=\"maxHotSpanSecs\" />");
    sb.append("<input name=\"MaxMemMB\" desc=\"The amount of memory, expressed in MB, to allocate for buffering a single tsidx file into memory before flushing to disk.\" other:internalname=\"maxMemMB\" />");
    sb.append("<input name=\"MaxMetaEntries\" desc=\"Sets the maximum number of unique lines in . data files in a bucket, which may help to reduce memory consumption.\" other:internalname=\"maxMetaEntries\" />");
    sb.append("<input name=\"MaxTimeUnreplicatedNoAcks\" desc=\"Upper limit, in seconds, on how long an event can sit in raw slice. Applies only if replication is enabled for this index.\" other:internalname=\"maxTimeUnreplicatedNoAcks\" />");
    sb.append("<input name=\"MaxTimeUnreplicatedWithAcks\" desc=\"Upper limit, in seconds, on how long events can sit unacknowledged in a raw slice. Applies only if you have enabled acks on forwarders and have replication enabled (with clustering).\" other:internalname=\"maxTimeUnreplicatedWithAcks\" />");
    sb.append("<input name=\"MaxTotalDataSizeMB\" desc=\"The maximum size of an index (in MB). If an index grows larger than the maximum size, the oldest data is frozen.\" other:internalname=\"maxTotalDataSizeMB\" />");
    sb.append("<input name=\"MaxWarmDBCount\" desc=\"The maximum number of warm buckets. If this number is exceeded, the warm bucket/s with the lowest value for their latest times is moved to cold.\" other:internalname=\"maxWarmDBCount\" />");
    sb.append("<input name=\"MinRawFileSyncSecs\" desc=\"Specify an integer (or 'disable') for this parameter. This parameter sets how frequently splunkd forces a filesystem sync while compressing journal slices.\" other:internalname=\"minRawFileSyncSecs\" />");
    sb.append("<input name=\"MinStreamGroupQueueSize\" desc=\"Minimum size of the queue that stores events in memory before committing them to a tsidx file.\" other:internalname=\"minStreamGroupQueueSize\" />");
    sb.append("<input name=\"PartialServiceMetaPeriod\" desc=\"Related to serviceMetaPeriod. If set, it enables metadata sync every n seconds, but only for records where the sync can be done efficiently in-place, without requiring a full re-write of the metadata file.\" other:internalname=\"partialServiceMetaPeriod\" />");
    sb.append("<input name=\"ProcessTrackerServiceInterval\" desc=\"Specifies, in seconds, how often the indexer checks the status of the child OS processes it launched to see if it can launch new processes for queued requests. If set to 0, the indexer checks child process status every second.\" other:internalname=\"processTrackerServiceInterval\" />");
    sb.append("<input name=\"QuarantineFutureSecs\" desc=\"Events with timestamp of QuarantineFutureSecs newer than 'now' are dropped into quarantine bucket.\" other:internalname=\"quarantineFutureSecs\" />");
    sb.append("<input name=\"QuarantinePastSecs\" desc=\"Events with timestamp of quarantinePastSecs older than 'now' are dropped into quarantine bucket.\" other:internalname=\"quarantinePastSecs\" />");
    sb.append("<input name=\"RawChunkSizeBytes\" desc=\"Target uncompressed size in bytes for individual raw slice in the rawdata journal of the index. 0 is not a valid value. If 0 is specified, rawChunkSizeBytes is set to the default value.\" other:internalname=\"rawChunkSizeBytes\" />");
    sb.append("<input name=\"RepFactor\" desc=\"Index replication control. This parameter applies to only clustering slaves. auto = Use the master index replication configuration value. 0 = Turn off replication for this index.\" other:internalname=\"repFactor\" />");
    sb.append("<input name=\"RotatePeriodInSecs\" desc=\"How frequently (in seconds) to check if a new hot bucket needs to be created. Also, how frequently to check if there are any warm/cold buckets that should be rolled/frozen.\" other:internalname=\"rotatePeriodInSecs\" />");
    sb.append("<input name=\"ServiceMetaPeriod\" desc=\"Defines how frequently metadata is synced to disk, in seconds.\" other:internalname=\"serviceMetaPeriod\" />");
    sb.append("<input name=\"SyncMeta\" desc=\"When true, a sync operation is called before file descriptor is closed on metadata file updates. This functionality improves integrity of metadata files, especially in regards to operating system crashes/machine failures.\" other:internalname=\"syncMeta\" />");
    sb.append("<input name=\"ThrottleCheckPeriod\" desc=\"Defines how frequently Splunk software checks for index throttling condition, in seconds.\" other:internalname=\"throttleCheckPeriod\" />");
    sb.append("<input name=\"TstatsHomePath\" desc=\"Location to store datamodel acceleration TSIDX data for this index. If specified, it must be defined in terms of a volume definition. Path must be writable.\" other:internalname=\"tstatsHomePath\" />");
    sb.append("<input name=\"WarmToColdScript\" desc=\"Path to a script to run when moving data from warm to cold.\" other:internalname=\"warmToColdScript\" />");
    // The UpdateIndex outputs largely repeat the CreateIndex outputs name for name. A change to a
    // shared output usually needs the same edit in both scripts.
    sb.append("<output name=\"AssureUTF8\" desc=\"Boolean value indicating wheter all data retreived from the index is proper UTF8.\" other:relativeXPath=\"assureUTF8\" xs:type=\"boolean\" />");
    sb.append("<output name=\"BlockSignSize\" desc=\"Controls how many events make up a block for block signatures. If this is set to 0, block signing is disabled for this index. A recommended value is 100.\" other:relativeXPath=\"blockSignSize\" xs:type=\"integer\" />");
    sb.append("<output name=\"BlockSignatureDatabase\" desc=\"The index that stores block signatures of events. This is a global setting, not a per index setting.\" other:relativeXPath=\"blockSignatureDatabase\" xs:type=\"string\" />");
    sb.append("<output name=\"BucketRebuildMemoryHint\" desc=\"Suggestion for the bucket rebuild process for the size of the time-series (tsidx) file to make.\" other:relativeXPath=\"bucketRebuildMemoryHint\" xs:type=\"string\" />");
    sb.append("<output name=\"ColdPath\" desc=\"Filepath to the cold databases for the index.\" other:relativeXPath=\"coldPath\" xs:type=\"string\" />");
    sb.append("<output name=\"ColdPathExpanded\" desc=\"Absoute filepath to the cold databases.\" other:relativeXPath=\"coldPath_expanded\" xs:type=\"string\" />");
    sb.append("<output name=\"ColdToFrozenDir\" desc=\"Destination path for the frozen archive. Use as an alternative to a ColdToFrozenScript.\" other:relativeXPath=\"coldToFrozenDir\" xs:type=\"string\" />");
    sb.append("<output name=\"ColdToFrozenScript\" desc=\"Path to the archiving script.\" other:relativeXPath=\"coldToFrozenScript\" xs:type=\"string\" />");
    sb.append("<output name=\"CurrentDBSizeMB\" desc=\"Total size, in MB, of data stored in the index. The total incudes data in the home, cold and thawed paths.\" other:relativeXPath=\"currentDBSizeMB\" xs:type=\"integer\" />");
    sb.append("<output name=\"DefaultDatabase\" desc=\"If no index destination information is available in the input data, the index shown here is the destination of such data.\" other:relativeXPath=\"defaultDatabase\" xs:type=\"string\" />");
    sb.append("<output name=\"EnableOnlineBucketRepair\" desc=\"Enables asynchronous 'online fsck' bucket repair, which runs concurrently with splunk software. When enabled, you do not have to wait until buckets are repaired to start the splunk platform.\" other:relativeXPath=\"enableOnlineBucketRepair\" xs:type=\"boolean\" />");
    // EnableRealtimeSearch appears only in the UpdateIndex outputs, and DataType and IsReady
    // appear only in the CreateIndex outputs.
    sb.append("<output name=\"EnableRealtimeSearch\" desc=\"Indicates if this is a real-time search. This is a global setting, not a per index setting.\" other:relativeXPath=\"enableRealtimeSearch\" xs:type=\"boolean\" />");
    sb.append("<output name=\"FrozenTimePeriodInSecs\" desc=\"Number of seconds after which indexed data rolls to frozen.\" other:relativeXPath=\"frozenTimePeriodInSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"HomePath\" desc=\"An absolute path that contains the hot and warm buckets for the index.\" other:relativeXPath=\"homePath\" xs:type=\"string\" />");
    sb.append("<output name=\"HomePathExpanded\" desc=\"An absolute filepath to the hot and warm buckets for the index.\" other:relativeXPath=\"homePath_expanded\" xs:type=\"string\" />");
    sb.append("<output name=\"IndexThreads\" desc=\"Number of threads used for indexing. This is a global setting, not a per index setting.\" other:relativeXPath=\"indexThreads\" xs:type=\"string\" />");
    sb.append("<output name=\"IsInternal\" desc=\"Indicates if this is an internal index.\" other:relativeXPath=\"isInternal\" xs:type=\"boolean\" />");
    sb.append("<output name=\"LastInitTime\" desc=\"Last time the index processor was successfully initialized. This is a global setting, not a per index setting.\" other:relativeXPath=\"lastInitTime\" xs:type=\"datetime\" />");
    sb.append("<output name=\"MaxBloomBackfillBucketAge\" desc=\"If a bucket (warm or cold) is older than this, Splunk software does not create (or re-create) its bloom filter.\" other:relativeXPath=\"maxBloomBackfillBucketAge\" xs:type=\"string\" />");
    sb.append("<output name=\"MaxConcurrentOptimizes\" desc=\"The number of concurrent optimize processes that can run against a hot bucket.\" other:relativeXPath=\"maxConcurrentOptimizes\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxDataSize\" desc=\"The maximum size in MB for a hot DB to reach before a roll to warm is triggered. Specifying 'auto' or 'auto_high_volume' causes Splunk software to autotune this parameter (recommended).\" other:relativeXPath=\"maxDataSize\" xs:type=\"string\" />");
    sb.append("<output name=\"MaxHotBuckets\" desc=\"Maximum hot buckets that can exist per index.\" other:relativeXPath=\"maxHotBuckets\" xs:type=\"string\" />");
    sb.append("<output name=\"MaxHotIdleSecs\" desc=\"Maximum life, in seconds, of a hot bucket.\" other:relativeXPath=\"maxHotIdleSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxHotSpanSecs\" desc=\"Upper bound of target maximum timespan of hot/warm buckets in seconds.\" other:relativeXPath=\"maxHotSpanSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxMemMB\" desc=\"The amount of memory, expressed in MB, to allocate for buffering a single tsidx file into memory before flushing to disk.\" other:relativeXPath=\"maxMemMB\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxMetaEntries\" desc=\"Sets the maximum number of unique lines in . data files in a bucket, which may help to reduce memory consumption.\" other:relativeXPath=\"maxMetaEntries\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxTime\" desc=\"ISO8601 timestamp ofThis setting is valid only when tsidxWritingLevel is at 4 or higher. This maximum term limit sets an upper bound on the number of terms kept inside an in-memory hash table that serves to improve tsidx compression.\" other:relativeXPath=\"maxTime\" xs:type=\"datetime\" />");
    sb.append("<output name=\"MaxTimeUnreplicatedNoAcks\" desc=\"Upper limit, in seconds, on how long an event can sit in raw slice. Applies only if replication is enabled for this index.\" other:relativeXPath=\"maxTimeUnreplicatedNoAcks\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxTimeUnreplicatedWithAcks\" desc=\"Upper limit, in seconds, on how long events can sit unacknowledged in a raw slice. Applies only if you have enabled acks on forwarders and have replication enabled (with clustering).\" other:relativeXPath=\"maxTimeUnreplicatedWithAcks\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxTotalDataSizeMB\" desc=\"The maximum size of an index (in MB). If an index grows larger than the maximum size, the oldest data is frozen.\" other:relativeXPath=\"maxTotalDataSizeMB\" xs:type=\"integer\" />");
    sb.append("<output name=\"MaxWarmDBCount\" desc=\"The maximum number of warm buckets. If this number is exceeded, the warm bucket/s with the lowest value for their latest times is moved to cold.\" other:relativeXPath=\"maxWarmDBCount\" xs:type=\"string\" />");
    sb.append("<output name=\"MemPoolMB\" desc=\"Determines how much memory is given to the indexer memory pool. This is a global setting, not a per-index setting.\" other:relativeXPath=\"memPoolMB\" xs:type=\"string\" />");
    sb.append("<output name=\"MinRawFileSyncSecs\" desc=\"Specify an integer (or 'disable') for this parameter. This parameter sets how frequently splunkd forces a filesystem sync while compressing journal slices.\" other:relativeXPath=\"minRawFileSyncSecs\" xs:type=\"string\" />");
    sb.append("<output name=\"MinStreamGroupQueueSize\" desc=\"Minimum size of the queue that stores events in memory before committing them to a tsidx file.\" other:relativeXPath=\"minStreamGroupQueueSize\" xs:type=\"integer\" />");
    sb.append("<output name=\"MinTime\" desc=\"ISO8601 timestamp of the oldest event time in the index.\" other:relativeXPath=\"minTime\" xs:type=\"datetime\" />");
    sb.append("<output name=\"PartialServiceMetaPeriod\" desc=\"Related to serviceMetaPeriod. If set, it enables metadata sync every SPECIFIED seconds, but only for records where the sync can be done efficiently in-place, without requiring a full re-write of the metadata file.\" other:relativeXPath=\"partialServiceMetaPeriod\" xs:type=\"integer\" />");
    sb.append("<output name=\"ProcessTrackerServiceInterval\" desc=\"Specifies, in seconds, how often the indexer checks the status of the child OS processes it launched to see if it can launch new processes for queued requests. If set to 0, the indexer checks child process status every second.\" other:relativeXPath=\"processTrackerServiceInterval\" xs:type=\"integer\" />");
    sb.append("<output name=\"QuarantineFutureSecs\" desc=\"Events with timestamp of QuarantineFutureSecs newer than 'now' are dropped into quarantine bucket.\" other:relativeXPath=\"quarantineFutureSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"QuarantinePastSecs\" desc=\"Events with timestamp of quarantinePastSecs older than 'now' are dropped into quarantine bucket.\" other:relativeXPath=\"quarantinePastSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"RawChunkSizeBytes\" desc=\"Target uncompressed size in bytes for individual raw slice in the rawdata journal of the index. 0 is not a valid value. If 0 is specified, rawChunkSizeBytes is set to the default value.\" other:relativeXPath=\"rawChunkSizeBytes\" xs:type=\"integer\" />");
    sb.append("<output name=\"RepFactor\" desc=\"Index replication control. This parameter applies to only clustering slaves. auto = Use the master index replication configuration value. 0 = Turn off replication for this index.\" other:relativeXPath=\"repFactor\" xs:type=\"string\" />");
    sb.append("<output name=\"RotatePeriodInSecs\" desc=\"How frequently (in seconds) to check if a new hot bucket needs to be created. Also, how frequently to check if there are any warm/cold buckets that should be rolled/frozen.\" other:relativeXPath=\"rotatePeriodInSecs\" xs:type=\"integer\" />");
    sb.append("<output name=\"ServiceMetaPeriod\" desc=\"Defines how frequently metadata is synced to disk, in seconds.\" other:relativeXPath=\"serviceMetaPeriod\" xs:type=\"integer\" />");
    sb.append("<output name=\"SuppressBannerList\" desc=\"List of indexes for which we suppress 'index missing' warning banner messages. This is a global setting, not a per index setting.\" other:relativeXPath=\"suppressBannerList\" xs:type=\"string\" />");
    sb.append("<output name=\"Sync\" desc=\"Specifies the number of events that trigger the indexer to sync events. This is a global setting, not a per index setting.\" other:relativeXPath=\"sync\" xs:type=\"string\" />");
    sb.append("<output name=\"SyncMeta\" desc=\"When true, a sync operation is called before file descriptor is closed on metadata file updates. This functionality improves integrity of metadata files, especially in regards to operating system crashes/machine failures.\" other:relativeXPath=\"syncMeta\" xs:type=\"boolean\" />");
    sb.append("<output name=\"ThawedPath\" desc=\"An absolute path that contains the thawed (resurrected) databases for the index. Cannot be defined in terms of a volume definition.\" other:relativeXPath=\"thawedPath\" xs:type=\"string\" />");
    sb.append("<output name=\"ThawedPathExpanded\" desc=\"Absolute filepath to the thawed (resurrected) databases.\" other:relativeXPath=\"thawedPath_expanded\" xs:type=\"string\" />");
    sb.append("<output name=\"ThrottleCheckPeriod\" desc=\"Defines how frequently Splunk software checks for index throttling condition, in seconds.\" other:relativeXPath=\"throttleCheckPeriod\" xs:type=\"integer\" />");
    sb.append("<output name=\"TotalEventCount\" desc=\"Total number of events in the index.\" other:relativeXPath=\"totalEventCount\" xs:type=\"integer\" />");
    sb.append("<output name=\"TsidxDedupPostingsListMaxTermsLimit\" desc=\"This setting is valid only when tsidxWritingLevel is at 4 or higher. This maximum term limit sets an upper bound on the number of terms kept inside an in-memory hash table that serves to improve tsidx compression.\" other:relativeXPath=\"tsidxDedupPostingsListMaxTermsLimit\" xs:type=\"integer\" />");
    sb.append("<output name=\"TstatsHomePath\" desc=\"Location to store datamodel acceleration TSIDX data for this index. If specified, it must be defined in terms of a volume definition. Path must be writable.\" other:relativeXPath=\"tstatsHomePath\" xs:type=\"string\" />");
    sb.append("<output name=\"WarmToColdScript\" desc=\"Path to a script to run when moving data from warm to cold.\" other:relativeXPath=\"warmToColdScript\" xs:type=\"string\" />");
    sb.append("<output name=\"Success\" desc=\"Boolean indicating whether the stored procedure was executed successfully.\" xs:type=\"boolean\" />");
    sb.append("<output name=\"ErrorCode\" desc=\"The error code in case the procedure is not executed successfully.\" xs:type=\"integer\" />");
    sb.append("<output name=\"ErrorMessage\" desc=\"The error message in case the procedure is not executed successfully.\" xs:type=\"string\" />");
    sb.append("</rsb:info>");
    // UpdateIndex uses the same XPath pair as CreateIndex, so both read their outputs from the
    // same s:dict path.
    sb.append("<rsb:set attr=\"XPath\" value=\"/feed/entry/content/s:dict/\" />");
    sb.append("<rsb:set attr=\"RepeatElementXPath\" value=\"/feed/entry/content/s:dict/\" />");
    // The procedure is chosen by name, UpdateIndex, through the same shared op as CreateIndex and
    // DeleteIndex.
    sb.append("<rsb:set attr=\"operationName\" value=\"UpdateIndex\" />");
    sb.append("<rsb:push op=\"splunkadoExecuteStoredProcedure\" />");
    sb.append("</rsb:script>");
    sdict.put("UPDATEINDEX.RSB", sb.toString());
    sb.setLength(0);
    /* UpdateSavedSearch */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"UpdateSavedSearch\" description=\"Update a saved search.\">");
    // Name is required but also marked other:ignore here, while the create script does not mark it
    // that way. Every other update input is optional.
    sb.append("<input name=\"Name\" desc=\"A name for the search\" other:ignore=\"true\" required=\"true\" />");
    sb.append("<input name=\"Search\" desc=\"The search query to save\" />");
    sb.append("<input name=\"Description\" desc=\"Description of this saved search.\" />");
    sb.append("<input name=\"CronSchedule\" desc=\"The cron schedule to execute this search. For example: */5 * * * * causes the search to execute every 5 minutes.\" other:internalcolumnname=\"cron_schedule\" />");
    sb.append("<input name=\"Disabled\" desc=\"Indicates if this saved search is disabled.\" xs:type=\"boolean\" />");
    sb.append("<input name=\"IsScheduled\" desc=\"Indicates if this search is to be run on a schedule.\" other:internalcolumnname=\"is_scheduled\" xs:type=\"boolean\" />");
    sb.append("<input name=\"IsVisible\" desc=\"Indicates if this saved search appears in the visible saved search list.\" other:internalcolumnname=\"is_visible\" xs:type=\"boolean\" />");
    sb.append("<input name=\"RealTimeSchedule\" desc=\"If this value is set to 1, the scheduler bases its determination of the next scheduled search execution time on the current time. If this value is set to 0, it is determined based on the last search execution time.\" other:internalcolumnname=\"realtime_schedule\" xs:type=\"boolean\" />");
    sb.append("<input name=\"RunOnStartup\" desc=\"Indicates whether this search runs on startup. If it does not run on startup, it runs at the next scheduled time.\" other:internalcolumnname=\"run_on_startup\" xs:type=\"boolean\" />");
    sb.append("<input name=\"SchedulePriority\" desc=\"Indicates the scheduling priority of a specific search.\" other:internalcolumnname=\"schedule_priority\" values=\"default,higher,highest\" />");
    sb.append("<output name=\"Success\" desc=\"Returns the success status of the created saved search.\" xs:type=\"boolean\" />");
    sb.append("<output name=\"Message\" desc=\"Warnings from the server.\" />");
    sb.append("</rsb:info>");
    // UPDATE selects the update path of splunkadoSavedSearch. The create script sets CREATE before
    // pushing the same op.
    sb.append("<rsb:set attr=\"action\" value=\"UPDATE\" />");
    sb.append("<rsb:push op=\"splunkadoSavedSearch\" />");
    sb.append("</rsb:script>");
    sdict.put("UPDATESAVEDSEARCH.RSB", sb.toString());
    sb.setLength(0);
    /* SYS_ACTIVATELICENSE */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The three SYS_ procedures below are all marked other:ishidden="true".
    sb.append("<rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\">");
    sb.append("<input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" />");
    sb.append("<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />");
    sb.append("</rsb:info>");
    // SYS_ACTIVATELICENSE and SYS_INSTALLTRIALLICENSE push the same op, coreInstallLicense, and
    // differ only in inputs: ProductKey here, Name and Email in the trial script, with
    // FileLocation required in both.
    sb.append("<rsb:push op=\"coreInstallLicense\" />");
    sb.append("</rsb:script>");
    sdict.put("SYS_ACTIVATELICENSE.RSB", sb.toString());
    sb.setLength(0);
    /* SYS_CLEARMETADATACACHE */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\">");
    // CacheType accepts All, Tables, Views, TableColumns, Procedures or ProcedureParameters. Per
    // its description, Name narrows the clear to one table or procedure, and neither input is
    // required.
    sb.append("<input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" />");
    sb.append("<input name=\"Name\" desc=\"The table or procedure name.\" />");
    sb.append("</rsb:info>");
    sb.append("<rsb:push op=\"coreClearMetadataCache\" />");
    sb.append("</rsb:script>");
    sdict.put("SYS_CLEARMETADATACACHE.RSB", sb.toString());
    sb.setLength(0);
    /* SYS_INSTALLTRIALLICENSE */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    sb.append("<rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\">");
    sb.append("<input name=\"Name\" required=\"true\" desc=\"The user name.\" />");
    sb.append("<input name=\"Email\" required=\"true\" desc=\"The user email address.\" />");
    sb.append("<input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" />");
    sb.append("</rsb:info>");
    sb.append("<rsb:push op=\"coreInstallLicense\" />");
    sb.append("</rsb:script>");
    sdict.put("SYS_INSTALLTRIALLICENSE.RSB", sb.toString());
    sb.setLength(0);
    /* sys_extensionColumns */
    sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    // The title is lower-case, but its key is upper-case, as getScript requires.
    sb.append("<rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\">");
    // NextPageToken is the only attr here. It has columnsize 255 and other:extension api_call, the
    // info is marked other:isinternal, and the script has no op, only metadata.
    sb.append("<attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" />");
    sb.append("</rsb:info>");
    sb.append("</rsb:script>");
    // The last script stored. After this reset the builder is empty and goes out of scope with the
    // static block.
    sdict.put("SYS_EXTENSIONCOLUMNS.RSD", sb.toString());
    sb.setLength(0);
  }
  
  /**
   * Private, so instances come only from getCatalog and forSplunk. A new instance starts with
   * empty scripts and tableInfos until getCatalog replaces them.
   */
  private SplunkRsdCatalog() {
  }
  
  /**
   * Returns a script's XML text, or null. Null and empty names return null without touching the
   * map; otherwise the name is upper-cased to match the stored keys. For example,
   * getScript("searchjobs.rsd") looks up SEARCHJOBS.RSD and returns its text, while
   * getScript("SearchJobs") returns null because every key includes its suffix.
   */
  public String getScript(String tbl) {
    String ret = null;
    // The null check comes first because calling length or toUpperCase on null would throw
    // NullPointerException.
    if (tbl != null) {
      // An empty name skips the lookup. No stored key is empty, so the result would be null
      // anyway.
      if (tbl.length() > 0) {
        // Reassigns only the local parameter, so the caller's string is left as it was.
        // toUpperCase here uses the default locale.
        tbl = tbl.toUpperCase();
        // containsKey followed by get makes two lookups. Nothing in the class changes the map
        // after initialization, so the entry is still there for the second one.
        if (scripts.containsKey(tbl)) {
          ret = scripts.get(tbl);
        }
      }
    }
    // The single return point: ret stays null on every path that skips or misses the lookup.
    return ret;
  }
  
  /**
   * Returns the list object itself, shared by every instance of the same catalog, so a caller that
   * adds or removes entries changes what all the others see. For an unknown catalog it returns the
   * instance's own empty list.
   */
  public List<String[]> getTableInfos() {
    return tableInfos;
  }

  /**
   * True exactly when getScript returns text, so the same rules apply: null or empty names give
   * false, and case is ignored.
   */
  public boolean hasScript(String tbl) {
    return getScript(tbl) != null;
  }
  
  /**
   * Copies the stored keys into a new array, e.g. DATAMODELS.RSD or CREATEINDEX.RSB, upper-cased
   * and with suffixes. The order is the Hashtable enumeration order, not insertion order. For an
   * unknown catalog the array has length 0.
   */
  public String[] getScriptNames() {
    Enumeration<String> keys = scripts.keys();
    // The array is sized from the key count taken here. The loop fills it exactly because the map
    // does not change after initialization, so the enumeration yields that many keys.
    String[]ret = new String[scripts.size()];
    int i = 0;
    while (keys.hasMoreElements()) {
      ret[i++] = keys.nextElement();
    }
    return ret;
  }
  
  /**
   * Shortcut for getCatalog("Splunk"). The name upper-cases to SPLUNK, the one key the static
   * block registers, so the result always has its scripts and table list filled.
   */
  public static SplunkRsdCatalog forSplunk() throws MetadataException {
    return getCatalog("Splunk");
  }

  /**
   * db must not be null, since toUpperCase is called on it. The check is case-insensitive, so
   * hasCatalog("splunk") is true and any name that does not upper-case to SPLUNK is false.
   */
  public static boolean hasCatalog(String db) {
    db = db.toUpperCase();
    // Only the script map is consulted. That is enough, because both maps are filled under the
    // same single key during class initialization.
    return scriptCatalogs.containsKey(db);
  }

  /**
   * Always returns a new instance, never null, and db must not be null. For a known name it points
   * the instance at the shared script map and table list. For an unknown name, e.g.
   * getCatalog("other"), the instance keeps its empty fields, so getScript returns null and
   * getScriptNames returns an empty array.
   */
  public static SplunkRsdCatalog getCatalog(String db) throws MetadataException {
    db = db.toUpperCase();
    // A fresh instance is made even for an unknown name. Callers tell the cases apart with
    // hasCatalog or by getScript returning null.
    SplunkRsdCatalog ret = new SplunkRsdCatalog();
    if (scriptCatalogs.containsKey(db)) {
      // Both fields are set from the same key, which relies on initTableInfos having registered
      // the list under that key as well.
      ret.scripts = scriptCatalogs.get(db);
      ret.tableInfos = tableInfoCatalogs.get(db);
    }
    return ret;
  }
  
  /**
   * Registers the new list, then fills it. As with the script map, tableInfoCatalogs holds the
   * reference, so entries added afterwards are visible through it.
   */
  private static void initTableInfos() {
    // Built as an ArrayList and then stored and passed on under the List type.
    ArrayList<String[]> tableInfos = new ArrayList<String[]>();
    // "Splunk" upper-cased is "SPLUNK", the key the static initializer uses for scripts. If the two keys
    // differed, getCatalog would find the scripts but tableInfoCatalogs.get would yield null, and
    // getTableInfos would return null.
    tableInfoCatalogs.put("Splunk".toUpperCase(), tableInfos);
    // Filling after registration gives the same result as filling first, because the map stores
    // this same list object.
    addSplunkTables(tableInfos);
  }

  /**
   * Each descriptor is a String array whose element 0 is the kind, TABLE, followed by name/value
   * pairs. In the first entry, indexes 1 and 2 give title DataModels, 3 and 4 its description, and
   * 5 to 10 set isInsertable, isUpdateable and isDeletable to true, 11 elements in all. The titles
   * match the rsb:info titles of the three table scripts.
   */
  private static void addSplunkTables(List<String[]> list) {
    // Only the three table scripts get descriptors. The system tables, procedures and
    // sys_extensionColumns have no entry in this list.
    list.add(new String[] { "TABLE", "title", "DataModels", "description", "Create, query, update, and delete data models in Splunk.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
    list.add(new String[] { "TABLE", "title", "Datasets", "description", "Create, query, update, and delete datasets in Splunk.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
    list.add(new String[] { "TABLE", "title", "SearchJobs", "description", "Create, query, update, and delete search jobs in Splunk.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true" });
  }

}
