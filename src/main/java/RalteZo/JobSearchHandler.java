/*
 * Runs a search job and pages through its results over repeated calls. A first call, with no
 * "rows@next" token, finds or starts the job, stores its id in shared job state and sets the token
 * to "0". Later calls read the id back, fetch one page starting at the count in the token, and set
 * the next token only after a full page. applySettings caps the page size at a server limit
 * fetched once per server cache, and writeBackState writes the current job id out, so it must
 * follow transform.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.Hashtable;

public class JobSearchHandler extends SearchTransformBase implements Transformer, StatefulTransformer{
    /**
     * Job id set by transform and written by writeBackState; it is still null if writeBackState
     * runs before any transform.
     */
    private String sid;

    @Override
    public String getSourceName(){
        return "";
    }

    @Override
    public void transform(ExecutionContext context) throws EngineException{
        configure(context);
        settings.set("transform:tableName",targetTable);
        applySettings();
        String nextRows=context.getString("rows@next");
        PageProvider pageProvider=(PageProvider)context.getObject("pageprovider");
        // Offset defaults to 0, and Count defaults to -1, which means no page size override.
        int offset=PropertyUtil.toInt(context.getString("Offset"),0);
        int pageCount=PropertyUtil.toInt(context.getString("Count"),-1);
        int maxRows=-1;
        TableNode table=null;
        if(statement!=null&&statement.getTable()!=null){
            table=statement.getTable();
            maxRows=table.getMaxRows();
            // The table's own resolved settings give the path; without a table, the path is built
            // from the session's user and app.
            settings.set("OTHER:TABLEPATH", ConfigHelper.resolveSettings(context, table.getSettings(), true).get("OTHER:TABLEPATH"));
        }else{
            String username=session.getProperty("UserContext");
            String appname=session.getProperty("AppContext");
            // With user "u" and app "a" the path becomes "servicesNS/u/a/search/v2/jobs"; an empty
            // user gives "services/search/v2/jobs".
            String namespace=(PropertyUtil.isEmpty(username))?"services":"servicesNS/"+username+"/"+appname;
            settings.set("OTHER:TABLEPATH", namespace+"/search/v2/jobs");
        }
        // An empty token marks the first call, which only finds or starts the job; rows are read
        // when transform is called again with the token "0".
        if(PropertyUtil.isEmpty(nextRows)){
            //launch query
            if(table==null){
                sid=context.getString("SID");
            }else{
                sid=ConfigHelper.getAttribute((ConfigElement)statement.getSource().getDefinition(), "jobid");
                // "jobid" wins over "sid" when both are set on the source definition.
                sid=PropertyUtil.firstNonEmpty(sid, ConfigHelper.getAttribute((ConfigElement)statement.getSource().getDefinition(), "sid"));
            }
            if(PropertyUtil.isEmpty(sid)){
                request.prepare();
                Hashtable params=request.getParameters();
                String searchString=(String)params.get("search");
                // The "timeout" setting defaults to 60; multiplied by 1000 it becomes the cache
                // age limit, so 60 gives 60000.
                long maxtimeValue=PropertyUtil.toLong(settings.get("timeout"),60L);
                JobResultsFetcher searchJob;
                if(table!=null){//try to reuse
                    ArrayList reusableList=getCachedSearches();
                    // A cached job is reused when the table and search string match and it is
                    // within the age limit. Otherwise a new job is started and added to the
                    // session list, where later calls will find it.
                    CachedSearch cached=CachedSearch.find(CachedSearch.createKey(table,searchString),reusableList,maxtimeValue*1000l);
                    if(cached!=null){
                        searchJob=new JobResultsFetcher(session,settings,options,cached.getSid());
                    }else{
                        searchJob=JobResultsFetcher.create(session,settings,options,params);
                        reusableList.add(CachedSearch.create(table,searchString,searchJob));
                    }
                }else{
                    searchJob=JobResultsFetcher.create(session,settings,options,params);
                }
                sid=searchJob.getJobId();
            }
            // Stored in shared job state so that later page calls, which skip this lookup, can
            // read it back.
            SharedState.put(SharedState.getJobState(context),"sid",sid);
            //increment data provider settings
            if(pageProvider instanceof OffsetPageProvider){
                ((OffsetPageProvider )pageProvider).setPageSize(pageSize);
                ((OffsetPageProvider )pageProvider).setOffset(offset);
            }
            pageProvider.setNextRows("0");//nextRows
        }else{
            //get next rows
            sid=(String)SharedState.get(SharedState.getJobState(context),"sid");
            int fetched=getResultCount(pageProvider,nextRows);
            // Once maxRows is reached, the method returns without setting a next token, so paging
            // stops.
            if(maxRows>0&&maxRows<=fetched){
                return;
            }
            session.getState().setModified(true);
            session.getState().set("JobId","");
            // This local pageSize shadows the field. Count overrides it unless Count is -1, and it
            // shrinks to what is left of maxRows: with maxRows 100, 90 rows fetched and page size
            // 50, only 10 are requested.
            int pageSize=(pageCount!=-1)?pageCount:this.pageSize;
            if(maxRows>0&&(maxRows-fetched)<pageSize){
                pageSize=maxRows-fetched;
            }
            JobResultsFetcher searchJob=new JobResultsFetcher(session,settings,options,sid);
            // fetched is passed as the start, so rows already read are skipped.
            int read=searchJob.fetchResults(this,pageSize,fetched);
            if(read>0&&request!=null){
                ConfigHelper.storeRequest(context.getResult().getMetadata(),RequestSerializer.serialize(metadata, request));
            }
            // Further pages are offered only when a full page of the requested size came back.
            if(read==pageSize){
                // For example, fetched 50 and read 50 set the next token to "100".
                pageProvider.setNextRows(PropertyUtil.intToString(fetched+read));
            }
        }



    }
    @Override
    public void writeBackState(RequestState state) throws EngineException{
        state.set("JobId",sid);
        state.set("SID",sid);
        session.saveState();
    }
    /**
     * Reads the token as an offset through OffsetPageProvider when that provider is in use;
     * otherwise it is read as a plain int, with 0 for an unreadable value.
     */
    private int getResultCount(PageProvider pageProvider,String nextRows) throws EngineException{
        if(pageProvider instanceof OffsetPageProvider){
            return OffsetPageProvider.parseOffset(nextRows,null);
        }
        return PropertyUtil.toInt(nextRows,0);
    }
    private void applySettings() throws EngineException{
        PropertyMap server=SharedState.getServerCache(session);
        String maxValue=server.get("max_pagesize");
        // Checked again under the session's "connection" lock, so concurrent callers fetch the
        // limit from the server only once per server cache.
        if(maxValue==null){
            //grab it
            synchronized(session.getLock("connection")){
                maxValue=server.get("max_pagesize");
                if(maxValue==null){
                    RequestState state=session.newState();
                    PropertyUtil.copyProperties(settings,state,false);
                    state.set("requesttype","GET");
                    RequestOptions request=new RequestOptions();
                    request.setFormat("raw");
                    state.set("url",baseUrl+"services/properties/limits/restapi/maxresultrows");
                    try{
                        // Any failure, including an empty response array, falls back to "50000",
                        // which is then cached like a real answer.
                        maxValue=session.fetchAll(request,state)[0].get("response").trim();
                    }catch(Exception e){
                        maxValue="50000";
                    }
                    SharedState.put(server,"max_pagesize",maxValue);
                }
            }
        }
        maxValue=(String)SharedState.get(server,"max_pagesize");
        int maxPages=PropertyUtil.toInt(maxValue,50000);
        // For example, a limit of 10000 with page size 50000 sets both the field and the PageSize
        // setting to 10000; a larger limit leaves them unchanged.
        if(maxPages<pageSize){
            pageSize=maxPages;
            settings.set("PageSize",""+maxPages);
        }

    }
    /**
     * One list per session, made on first use. Expired entries are removed on every call, and
     * callers add to the returned list directly.
     */
    private ArrayList<CachedSearch> getCachedSearches() throws EngineException{
        Object obj=SharedState.get(session,"cached_searches");
        ArrayList<CachedSearch> result;
        if(obj==null){
            result=new ArrayList<CachedSearch>();
            SharedState.put(session,"cached_searches",result);
        }else{
            result=(ArrayList<CachedSearch>)obj;
        }
        CachedSearch.removeExpired(result);
        return result;
    }
}
