/*
 * Fetches search results over HTTP in one of two modes. A SID in the execution context turns JSON
 * mode off and makes prepareRequest target that job's CSV results directly; otherwise the URL
 * comes from the query builder, JSON mode adds paging and field-name parameters, and CSV mode
 * posts the query to an export endpoint. execute then runs the JSON parser, installs a
 * JobSearchHandler, or falls back to the base class. Rows pass through processRecord or
 * processResults, which both stamp loaded mirror field values onto each row, and hasMorePages is
 * always false while continuation goes through setNextRows and rows@next tokens.
 */
package RalteZo;

import java.util.Enumeration;
import java.util.Hashtable;

public class SearchJobResultsTask extends BaseSearchTask{

    /**
     * Job id from the SID context value; when non-empty it selects the direct results path in
     * prepareRequest and execute.
     */
    private String sid;

    /**
     * Rows seen by processRecord across all pages, including rows later skipped for lacking
     * objectnamelist.
     */
    private int rowCount = 0;
    private Hashtable<String,String> fieldNameMap = new Hashtable<String, String>();
    private String[] fieldNames;
    private String[] fieldValues;
    private boolean fieldsLoaded = false;
    private PageProvider pageProvider;
    @Override
    public void configure(ExecutionContext context) throws ProcessingException {
        this.sid = context.get("SID");
        if(!PropertyUtil.isEmpty(this.sid)){
            this.jsonMode = false;
        }
        super.configure(context);
    }

    @Override
    public void prepareRequest() throws ProcessingException {
        if(!PropertyUtil.isEmpty(this.sid)){
            String userContext = this.context.get("UserContext");
            String appContext = this.context.get("AppContext");
            // With user context u and app context a the namespace is servicesNS/u/a; an empty user
            // context gives services and ignores the app context. For base URL B and job S the
            // result is B/services/search/v2/jobs/S/results?output_mode=csv.
            String namespace = PropertyUtil.isEmpty(userContext) ? "services" : "servicesNS/" + userContext + "/" + appContext;
            this.url = this.baseUrl + (this.baseUrl.endsWith("/") ? "" : "/") + namespace + "/search/v2/jobs/"
                + this.sid + "/results?output_mode=csv";
            options.set("url", this.url);
            options.set("RowDelimiter", "\n");
            options.set("TrimSpaces", "true");
            // Returning here skips the query builder, so no mirror field values are loaded and
            // none are applied to this path's rows.
            return;
        }
        this.url = this.baseUrl + this.queryBuilder.buildSearch();
        Hashtable<String, String> queries = this.queryBuilder.getCommandMap();
        // Mirror values are loaded before either parameter set is added, so rows in both modes can
        // receive them.
        loadFieldValues();

        if(jsonMode){
            addJsonParams(queries);
        }else{
            addCsvParams(queries);
        }
    }

    private void addJsonParams(Hashtable<String, String> queries) throws ProcessingException {
        ((SplunkJsonSource)this.parser).setFormat("json");
        this.repeatElementXPath = this.context.get("repeatelementxpath");
        // A rows@next value from the previous page becomes the offset parameter of this request.
        String offset = this.context.get("rows@next");
        if(!PropertyUtil.isEmpty(offset)){
            queries.put("offset", offset);
        }
        queries.put("count", this.pageSize  + "");
        queries.put("output_mode", "json");
        // reuse other:internal name logic to get actual field names
        ColumnDef[] columns = this.dataModel.getColumns();
        // Fills fieldNameMap, which processRecord later uses to rename the first record's fields.
        for(ColumnDef column : columns){
            ConfigParser.addFieldMapping(column, fieldNameMap,
                    "other:internalname");
        }
        this.url = this.url + "?" + SearchStatement.buildQueryString(queries);

        this.options.set("ISSUBTABLE", this.queryBuilder.getUseObjectNames() + "");
        this.options.set("pushrepeatelementname", "true");
        // build output field mappings
        if(PropertyUtil.equalsIgnoreCase(this.tableName, "SearchJobs")){
            this.outputMappings.set("fieldMetadataEvents", "/json/entry/content/fieldMetadataEvents/");
            this.outputMappings.set("fieldMetadataStatic", "/json/entry/content/fieldMetadataStatic/");
            this.outputMappings.set("fieldMetadataResults", "/json/entry/content/fieldMetadataResults/");
        }
    }

    private void addCsvParams(Hashtable<String, String> queries) throws ProcessingException {
        ((SplunkJsonSource)this.parser).setFormat("csv");
        queries.put("field_list", "*");
        queries.put("output_mode", "csv");
        queries.put("output_time_format", SearchStatement.DATE_FORMAT);
        queries.put("truncate_report", "0");
        // Switches the jobs path to v2 and appends export, so B/services/search/jobs becomes
        // B/services/search/v2/jobs/export; the query parameters travel in the POST body, not the
        // URL.
        this.url = PropertyUtil.replace(this.url, "/search/jobs",
                "/search/v2/jobs");
        this.url = this.url + "/export";
        this.options.set("postdata", SearchStatement.buildQueryString(queries));
        this.httpMethod = "post";
        this.options.set("pagesize", pageSize + "");
        this.options.set("url", url);
        this.options.set("RowDelimiter", "\n");
        this.options.set("TrimSpaces", "true");
    }

    @Override
    public void processRecord(Record record) throws ProcessingException {
        // rowCount is incremented before the page-size check and counts the rows of every page
        // read, so the check fires on the last row of each full page, with the next page's offset.
        rowCount++;

        // Only the first record sets recordFields and renames them through fieldNameMap; later
        // records skip this step.
        if(this.recordFields == null) {
            recordFields = record.getFields();
            // and set up field metadata.
            ConfigParser.renameFields(this.recordFields, this.fieldNameMap);
        }

        // Rows without objectnamelist return without a commit but have already been counted in
        // rowCount.
        if(this.queryBuilder.getUseObjectNames() && !recordFields.containsKey("objectnamelist")){
            return;
        }

        // a full page means more rows may follow
        if(rowCount % pageSize == 0 && pageProvider != null) {
            pageProvider.setNextRows(rowCount + "");
        }

        // shorten absolute self links
        String selfURL = record.get("Id");
        if(!PropertyUtil.isEmpty(selfURL) && selfURL.startsWith("http")){
            try{
                // Any failure to shorten keeps the absolute link.
                record.set("Id", new UrlTool(selfURL).shorten());
            }catch(Exception ignore){ // not a fatal error if we can't trim the selfURL
            }
        }

        if(fieldsLoaded){
            applyFieldValues(record);
        }
        this.context.commitRow();
    }

    @Override
    public void execute() throws ProcessingException {
        pageProvider = (PageProvider) context.getObject("pageprovider");
        // The JSON path asks a resettable page provider to reset before parsing.
        if(jsonMode && pageProvider instanceof ResettablePageProvider){
            ((ResettablePageProvider)pageProvider).setReset(true);
        }
        if (jsonMode){
            initJsonParser();  // JSON specific
            runParser(parser, options, this, outputMappings);
        } else{
            // In CSV mode a SID or the job-handler option hands the work to a JobSearchHandler
            // instead of the base execute.
            if (!PropertyUtil.isEmpty(sid) || PropertyUtil.toBoolean(options.get(SplunkSettings.USE_JOB_HANDLER), false)) {
                context.setHandler(new JobSearchHandler());
            } else {
                super.execute();
            }
        }
    }

    @Override
    public void processResults() throws ProcessingException {
        // i is incremented inside the test, so it runs from 1 to pageSize: with pageSize 3 the
        // third row gets a fresh rows@next token and the loop then stops, while a page with fewer
        // rows gets no token.
        for(int i=0; i++ < pageSize && resultReader.rows.hasNext(); ){
            Record record = resultReader.rows.next();
            if (i == pageSize){
                record.set("rows@next", PropertyUtil.newToken());
            }
            if(fieldsLoaded){
                applyFieldValues(record);
            }
            resultReader.rows.writeTo(context);
        }
        // After the rows are written, the current record's header fields are renamed with
        // buildFieldMap.
        Record headers = context.currentRecord();
        if (headers.hasFields()){
            ConfigParser.renameFields(headers.getFields(), buildFieldMap(this.dataModel, this.queryBuilder));
        }
    }

    /**
     * Maps each column name to its other:internalname property, or to itself when that is empty,
     * then maps each rename's first component in lower case to its original form, so host maps to
     * Host; a later put replaces an earlier one with the same key.
     */
    public static Hashtable<String, String> buildFieldMap(
            DataModelDef model, SearchQueryBuilder builder){
        Hashtable<String, String> result = new Hashtable<String, String>();
        for(ColumnDef column : model.getColumns()){
            String name = column.getName();
            String internalName =
                    PropertyUtil.defaultIfEmpty(
                            column.getProperty("other:internalname"), name);
            result.put(name, internalName);
        }
        // also map each builder field's lower-cased first component
        Enumeration<String> fields = builder.getRenames().keys();
        while(fields.hasMoreElements()){
            String name = fields.nextElement();
            String[] component = (String[])builder.getRenames().get(name);
            result.put(component[0].toLowerCase(), component[0]);
        }
        return result;
    }

    @Override
    protected void applyFilter(){
        // Only simple searches get the base filter; with no search query nothing is filtered here.
        if(searchQuery != null && SearchQueryBuilder.isSimpleSearch(searchQuery.getText())){
            super.applyFilter();
        }
    }

    private void loadFieldValues(){
        int size = this.queryBuilder.getMirrorFields().size();
        // Runs once per task; with no mirror fields fieldsLoaded stays false and rows are left
        // unchanged. The two arrays are parallel and follow the Hashtable's enumeration order.
        if(size > 0 && !fieldsLoaded){
            fieldsLoaded = true;
            fieldNames = new String[size];
            fieldValues = new String[size];
            Hashtable fields = this.queryBuilder.getMirrorFields();
            Enumeration<String> keys = fields.keys();
            int index = 0;
            while(keys.hasMoreElements()){
                String key = keys.nextElement();
                fieldNames[index] = key;
                String value = (String)fields.get(key);
                fieldValues[index] = value;
                index++;
            }
        }
    }

    private void applyFieldValues(Record record) throws ProcessingException {
        for(int i=fieldNames.length - 1; i >= 0; i--){
            record.set(fieldNames[i], fieldValues[i]);
        }
    }

    @Override
    public boolean hasMorePages() throws ProcessingException {
        return false;
    }
}
