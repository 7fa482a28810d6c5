/*
 * Builds read-only VIEW metadata rows from a search server's REST listings of saved reports, data
 * models and indexes. readAll fetches each kind that is not excluded, in the order reports, data
 * models, indexes, passing this reader to execute. Records that reach readRow become one or more
 * ViewDefinition entries keyed by view name, and writeAll then writes one row per entry. startKind
 * resets kind, rowCount and offset for each kind, readRow counts records, and a full page triggers
 * a request for the next page. readAll must run before writeAll, which reads the map that readAll
 * creates.
 */
package RalteZo;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * Provides a simplified readonly view of the Splunk schema.
 * Saved reports, data models and indexes are listed as views.
 */
public class SplunkViewCatalog extends SchemaReader {

    public enum ViewKind {
        Indexes, Report, DataSet;
    }  
    
    /**
     * Records seen in the current page; compared with pageSize to decide whether another page
     * follows.
     */
    private Integer rowCount;
    /**
     * Paging offset sent with the next request for the current kind.
     */
    private Integer offset;
    private ViewKind kind; //view type
    /**
     * Keyed by view name, so a later definition with the same name replaces an earlier one; an
     * index, read last, replaces a report of the same name.
     */
    private HashMap<String, ViewDefinition> definitions;
    private ViewDefinition current; //current extra info    
    private String authScheme = "Basic";
    
    @Override
    public void readRow(PropertyMap record) throws RecordException {
        // Counted before any filtering, so skipped metric indexes and data models without objects
        // still fill the page and keep paging going.
        rowCount++;
        current = new ViewDefinition();
        current.description = record.getString("Description");
        switch(kind){
        case Indexes: {
            String datatype = record.getString("datatype");
            // Metric indexes are left out; other datatypes become views.
            if ( !PropertyUtil.equalsIgnoreCase(datatype, "metric") ){
                current.addExtra("other:isIndex", "true");
                String path = "services/search/v2/jobs";
                // For the title "main" this gives the search text search index="main".
                String search = "search index=\"" + record.getString("title") + "\"";
                current.addExtra("other:search", search);
                current.path = path;
                definitions.put(record.getString("title"), current);
            }
            break;
        }
        case Report: {
            //savedsearches
            Enumeration keys = columnMap.keys();
            while(keys.hasMoreElements()) {
                String member = (String) keys.nextElement();
                String colValue = record.getString("content_" + columnMap.get(member));
                if ( !PropertyUtil.isEmpty(colValue) )
                    current.addExtra("other:" + member, colValue);
            }
            String path = SplunkUtil.getNamespace(record.getString("author"), authScheme) +
                record.getString("acl_app") + "/search/jobs";
            current.path = path;
            // Records with an alerts or reschedule link are not marked as saved searches; only the
            // others get other:savedsearch.
            if ( record.getString("links_alerts") != null ||
                    record.getString("links_reschedule") != null )
            { /* not flagged as saved search */ }
            else {
                current.addExtra("other:savedsearch", "true");
            }
            definitions.put(record.getString("name"), current);
            break;
        }
        case DataSet: {
            String objectNames = record.getString("objectnamelist");
            // A data model without object names yields no view but has already been counted.
            if ( PropertyUtil.isEmpty(objectNames) )
                break;
            String path = SplunkUtil.getNamespace(properties.get("user"), authScheme) + "search/search/jobs";
            // A model whose object list is just RootObject, in any case, becomes one view named
            // after the model and uses "| from datamodel". Otherwise each listed object becomes
            // its own view: model M with objects A,B gives AInM and BInM, with the searches "|
            // datamodel M A search " and "| datamodel M B search ".
            if ( PropertyUtil.equalsIgnoreCase(objectNames, "RootObject") ){
                String command = "| from datamodel " + record.getString("modelname");                    
                current.addExtra("other:search", command);
                current.path = path;                    
                definitions.put(record.getString("modelname") , current);
            }
            else {
                String[] objs = PropertyUtil.tokenize(objectNames, ",");
                for (int i = 0; i < objs.length; i++) {
                    // Each object gets a fresh definition; reusing current would make every key
                    // point to one shared object.
                    current = new ViewDefinition();
                    current.description = record.getString("Description");
                    String command = "| datamodel " + record.getString("modelname") + " " + objs[i] + " search ";
                    current.addExtra("other:search", command);
                    current.path = path;
                    definitions.put(objs[i] + "In" + record.getString("modelname"), current);
                }
            }
            break;
        }
        default:
            break;
        }
    }
    
    @Override
    public String getName() {
        return "";
    }
    
    /**
     * Writes one VIEW row marked as not insertable, updatable or deletable, with the stored path
     * and description, followed by each extra as its own column.
     */
    private void writeView(String name, ViewDefinition info) throws RecordException {
        writer.getRecord().setData(null);
        writer.setValue("TableName", name); // the view name is used as table name
        writer.setValue("BaseSchemaName", connection.getSchema());
        writer.setValue("BaseCatalogName", connection.getCatalog());            
        writer.setValue("TableType", "VIEW");
        writer.setValue("IsInsertable", "false");
        writer.setValue("IsUpdateable", "false");
        writer.setValue("IsDeletable", "false");
        writer.setValue("OTHER:TABLEPATH", info.path);
        writer.setValue("other:tablename", name);                    
        writer.setValue("Description", info.description );
        for (String column : info.extras.keySet()) {
            writer.setValue(column, info.extras.get(column));            
        }
        writer.writeRow();
    }

    /**
     * Must run before each kind's first page so that paging and counting both start from 0.
     */
    private void startKind(ViewKind kind){
        //initialize
        this.kind = kind;
        this.rowCount = 0;
        this.offset = 0;       
    }

    @Override
    public void readAll() throws RecordException {
        //setup cache
        definitions = new HashMap<String, ViewDefinition>();
        method = "get";
        authScheme = properties.get("authscheme");
        // The fixed fetch order matters because a later kind overwrites definitions that have the
        // same name.
        ViewKind types[] = {ViewKind.Report, ViewKind.DataSet, ViewKind.Indexes};
        ViewKind[] excluded = SplunkUtil.getExcludedKinds(connection);
        for (ViewKind viewKind : types) {
            if ( viewKind == ViewKind.Indexes &&
                    !connection.getBoolean("includeindexes", true) )
                continue; // indexes can be turned off by the includeindexes property
            if ( containsKind(excluded, viewKind) )
                continue;
            if ( viewKind == ViewKind.Report ){
                startKind(ViewKind.Report);
                readReports();
            } else if ( viewKind == ViewKind.DataSet ){
                startKind(ViewKind.DataSet);
                readDataModels();
            } else if ( viewKind == ViewKind.Indexes ){
                startKind(ViewKind.Indexes);
                readIndexes();
            } 
        }
    }
    
    private boolean containsKind(ViewKind[] viewKinds, ViewKind kind){
        for (ViewKind knd : viewKinds) {
            if ( kind == knd )
                return true;
        }
        return false;
    }
    
    @Override
    public void close() throws RecordException {
    }
    
    private void readReports() throws RecordException {
        source = new SplunkJsonSource();
        // Asks for pageSize entries starting at offset, limited to the listed fields; with a
        // pageSize of 50, a full first page leads to a second request at offset 50, and a shorter
        // page ends the recursion.
        url = baseUrl + SplunkUtil.getNamespace(this.properties.get("user"), this.authScheme) + "-/saved/searches?count=" + this.pageSize + "&offset=" + this.offset + 
                "&output_mode=json&f=dispatch.latest_time&f=dispatch.earliest_time&f=qualifiedSearch";
        request.setUrl(url);
        request.getParameters().clear();
        request.setResultPath( "/json/entry" );
        properties.set("requesttype", "get");
        // rowCount, read after this call, decides whether the page was full.
        execute(source, properties, this, request);
        if ( this.rowCount >= this.pageSize ){
            this.offset = this.offset + this.rowCount;
            this.rowCount = 0;
            readReports();
        }
    }

    private void readDataModels() throws RecordException {
        //all data models mapping to multiple tables
        source = new SplunkJsonSource();
        url = baseUrl + SplunkUtil.getNamespace(properties.get("user"), authScheme) + "-/datamodel/model?count=" +  pageSize + "&offset=" + this.offset + "&output_mode=json&concise=0";
        properties.set("requesttype", "get");
        properties.set("ISSUBTABLE", "true");
        request.setUrl(url);
        request.getParameters().clear();
        // Data model records are read from entry/content, one level deeper than for reports.
        request.setResultPath( "/json/entry/content" );
        execute(source, properties, this, request);
        if ( rowCount >= pageSize ){
            offset = offset + rowCount;
            rowCount = 0;
            readDataModels();
        }
    }

    private void readIndexes() throws RecordException {
        source = new SplunkJsonSource();
        ((SplunkJsonSource)source).setFormat("csv");
        url = baseUrl + "services/search/v2/jobs/export";
        properties.set("ISSUBTABLE", "false");
        properties.set("RowDelimiter", "\n");
        properties.set("TrimSpaces", "true");
        request.setUrl(url);    
        request.setMethod("post");
        String sbody = buildIndexQuery();
        request.setBody(sbody);
        request.getParameters().clear();
        execute(source, properties, this, request);
        // The rest command's offset and count apply to each server's list, so the offset moves by
        // the page size even when several servers report the same index.
        if ( rowCount >= pageSize ){
            offset = offset + pageSize;
            rowCount = 0;
            readIndexes();
        }
    }

    private String buildIndexQuery() {
        // The offset and count go into the rest command, so each recursive call fetches the next
        // slice. An index several servers report comes once per server, so the page stays full;
        // the definitions, keyed by title, keep one view for it.
        String sbody = "search=| rest /services/data/indexes splunk_server=* datatype=all" + 
        " offset=" + offset + " count=" + pageSize + 
        " | table title splunk_server datatype &output_mode=csv";
        return sbody;
    }

    @Override
    public void writeAll() throws RecordException {
        // Each stored definition is written once, under its map key as the view name.
        Enumeration names = PropertyUtil.keys(definitions);
        while (names.hasMoreElements()) {
            String key = (String) names.nextElement();
            ViewDefinition info = definitions.get(key);
            writeView(key, info);
        }
    }    
    
    /**
     * One pending view, holding its request path, description and extra column values; readRow
     * fills it and writeView consumes it.
     */
    public class ViewDefinition {
        public String path;
        public String description;
        public HashMap<String, String> extras;
        
        public ViewDefinition(){
            extras = new HashMap<String, String>();
        }
        
        public void addExtra(String column, String value){
            extras.put(column, value);
        }
    }
    
}
