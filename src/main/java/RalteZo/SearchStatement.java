package RalteZo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs a search statement against the REST endpoint; for insert, update and delete it rebuilds the
 * JSON object list fetched by fetchSchema and writes the changed columns into it.
 */
public class SearchStatement extends BaseRestStatement {
	protected HashMap values = null;
	protected Boolean hasMore = true;
    protected int objectCount = 0;
    
	protected int pageSize = 0;
	protected boolean includeDeleted = false;
	protected SearchQueryBuilder request;
	protected boolean allowSubTables = false;
	
    public static final String DATE_FORMAT = "%Y-%m-%d %H:%M:%S.%3N%z";
    
	public static final Integer DEFAULT_LIMIT = 50;
	
	public static final Hashtable<String, String> PARAM_ALIASES;
	
    /**
     * Keeps pipe-separated commands without a $name$ macro unchanged and strips macro comparisons
     * from the rest. Parsing stops at the first malformed command, so later commands are dropped.
     * Throws if nothing remains.
     */
    public static String normalizeSearch(String search) throws ConnectorException {
    	StringBuilder sb = new StringBuilder();
    	String[] tokens = SearchParser.splitCommands(search);
    	
    	for(String token: tokens) {
    		/* End parsing if query is malformed */
    		if(isMalformed(token)) {
    			break;
    		}
    		
    		if(!containsMacro(token)) {
    			sb.append(token).append("|");
    		} else {
    			String converted = convertToken(token);
    			
    			/* Ignore processed single search terms */
    			if(isSingleTerm(converted)) {
    				continue;
    			}
    			
    			/* Handle single fields and values */
    			sb.append(converted).append(" |");
    		}
    	}
    	
    	if(sb.length() == 0) {
    		throw ErrorFactory.create(393220, ErrorCategory.SQL, "Possible malformed search query: {0}", new Object[] { search });
    	}
    	
    	/* Remove extra pipe */
		sb.delete(sb.length() - 1, sb.length());
    	
		return sb.toString();
    }
    
    /**
     * Checks if query is malformed 
     */
    private static boolean isMalformed(String token) {
    	int opens = 0;
    	int closed = 0;
    	int dq = 0;
    	
    	for(int i = 0; i < token.length(); i++) {
    		if(token.charAt(i) == '[') opens++;
    		else if(token.charAt(i) == ']') closed++;
    		else if(token.charAt(i) == '"') dq++;
    	}
    	
    	/* Uneven number of quotes or of opens & closes */
    	if(dq % 2 != 0 || opens != closed) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Checks if token contains a macro
     * @return boolean
     */
    private static boolean containsMacro(String token) {
    	return SearchParser.matches(token, "\\$[a-zA-Z0-9-_]+?\\$");
    }
    
    /**
     * Removes macro comparison values from a search term
     */
    private static String convertToken(String token) {
    	// Only the operators AND and OR, as whole upper-case words, take this branch.
    	if(SearchParser.matches(token, "\\b(AND|OR)\\b")) {
    		String[] arr = PropertyUtil.split(token, "|");
    		
    		if(arr != null) {
    			ArrayList list = PropertyUtil.toList(arr);
    			
    			/* Remove macro or leftover characters */
    			for(int i = 0; i < list.size(); i++) {
    				String term = (String)list.get(i);
    				
    				if(PropertyUtil.contains(term, "$", false)) {
    					// Decrementing i after the removal keeps the next element, which shifted
    					// into this index, from being skipped.
    					list.remove(term);
    					i--;
    				}
    			}
    			
    			return joinWithPipes(list);
    		}
    		
    		return token;
    	}
    	
    	// Splits on unquoted spaces and drops any "field=$macro$" term. For example, field=$x$ other=1
    	// gives the token "other=1".
    	boolean isQuoted = false;
    	boolean isEscaped = false;
    	StringBuilder builder = new StringBuilder();
    	ArrayList<String> tokens = new ArrayList<String>();
    	
    	for(int i = 0; i < token.length(); i++) {
    		char c = token.charAt(i);
    		
    		/* Make sure to not apply logic to escaped characters */
    		if(c == '\\' || isEscaped) {
    			isEscaped = !isEscaped;
    			builder.append(c);
    			continue;
    		}
    		
    		/* Signal that we're in a quote */
    		if(c == '"') {
    			isQuoted = !isQuoted;
    			builder.append(c);
    			continue;
    		}
    		
    		/* We don't care about comparison values */
    		if(!isQuoted && c == '$' && i > 0 && token.charAt(i-1) == '=') {
    			// Clearing the builder discards the field text already collected for this term as
    			// well as the macro.
    			builder = new StringBuilder();
    			
    			while(true) {
    				++i;
    				
    				// Stops one short of the end, so an unterminated macro also consumes the input
    				// up to the last character.
    				if(i >= token.length() - 1) {
    					break;
    				}
    				
    				if(token.charAt(i) == '$') {
    					break;
    				}
    			}
    			
    			continue;
    		}
    		
    		/* Add constraints to separate token */
    		if(c == ' ' && !isQuoted) {
    			String value = builder.toString();
    			if(!PropertyUtil.isEmpty(value)) {
    				tokens.add(value);
    			}
    			
    			builder = new StringBuilder();
    		}
    		else {
    			builder.append(c);
    		}
    	}
    	
    	String value = builder.toString();
    	
    	/* Don't forget the last search value */
    	if(value.length() > 0) {
    		tokens.add(value.trim());
    	}
    	
    	return joinTokens(tokens);
    }
    
    /**
     * Joins field=value pairs with logical operators intact
     * @return string
     */
    private static String joinTokens(ArrayList<String> tokens) {
    	StringBuilder builder = new StringBuilder();
    	
    	for(int idx = 0; idx < tokens.size(); idx++) {
    		String token = tokens.get(idx);
    		
    		builder.append(token);
    		
    		// No space is added after ",", "_" or "=", or before a following "=", so "a", "=", "b"
    		// joins to "a=b".
    		if(!token.equals(",") && !token.equals("_") && !token.equals("=") && 
    				idx < tokens.size() - 1 && !tokens.get(idx + 1).equals("=")) {
    			builder.append(" ");
    		}
    	}
    	
    	return builder.toString();
    }
    
    /**
     * Joins terms with pipes for search query
     * @return string
     */
    private static String joinWithPipes(ArrayList<String> list) {
    	String result = "";
    	
    	for(int i = 0; i < list.size(); i++) {
    		result += list.get(i) + "|";
    	}
    	
    	if(PropertyUtil.isEmpty(result)) {
    		return "";
    	}
    	
    	/* Remove last pipe from query */
    	return result.substring(0, result.length() - 1);
    }
    
	/**
	 * Builds the query string from the parameters
	 * @param params
	 * @return queryString
	 * @throws ConnectorException
	 */
	public static String buildQueryString(Hashtable params) throws ConnectorException{
		StringBuilder builder = new StringBuilder();
				
		// Each search value that contains a macro is replaced in params itself, so the caller's
		// table holds the normalized search afterwards.
		for(String key : PropertyUtil.keys(params, true)) {
			if(builder.length() > 0) {
				builder.append("&");
			}
			
			if(key.equalsIgnoreCase("search") && containsMacro((String)params.get(key))) {
				params.put(key, normalizeSearch((String)params.get(key)));
			}
			
			/* Keep space encoding uniform */
			String value = PropertyUtil.urlEncode((String)params.get(key), true).replace("%20", "+");
			builder.append(key).append("=").append(value);
		}
		
		return builder.toString();
	}
	
	@Override
	public void init() throws ConnectorException {
		settings = new SplunkSettings();
		dataSource = new SplunkJsonSource();
	}
	
	@Override
	public void configure(ConnectionInfo info) throws ConnectorException{
		errorPaths = new String[] {
				"/json/messages/*/text",
				"messages/msg",
				"/response/message/msg"
		};
		
		// Runs after errorPaths is set so that the base configuration sees it; the reads below
		// depend on properties that super.configure loads.
		super.configure(info);
		// Page size. Default 5000
		pageSize = PropertyUtil.toInt(properties.get("PageSize"), 5000);
		includeDeleted = PropertyUtil.toBoolean(properties.get(SplunkSettings.INCLUDE_DELETED_KEY), false);
		baseUrl = properties.get("url");	
		allowSubTables = PropertyUtil.toBoolean(properties.get(SplunkSettings.ALLOW_SUB_TABLES_KEY), false);
		properties.set("baseurl", baseUrl);
		applySettings();
	}	
	
	/**
	 * Applies the settings
	 * @throws ConnectorException
	 */
	private void applySettings() throws ConnectorException {
		// Defaults to Basic authentication
		properties.set("authscheme", PropertyUtil.defaultIfEmpty(connection.getProperty("authscheme"), "Basic"));
		
		if(query != null && !query.isEmpty()) {
			request = new SearchQueryBuilder(query, query.getOperation());
			request.setLogger(connection.getLogger());
			request.setSkipDefaultFields( allowSubTables);
			queryHandler = request;
			
			if(!isSupported(query.getOperation())) {
				throw ErrorFactory.create(393220, ErrorCategory.SQL, "'{0}' statement is not supported.", new Object[] { query.getCommand() });
			}
			
			tableName = query.getTable().getName();
			sourceProperties.set("tablename", tableName);
			tableConfig = ConfigParser.parse(connection, tableName);
			request.setSettings(tableConfig);
			request.setDataModel(ConfigParser.parse(connection, null, null, tableName, true, true));
			request.setUseObjectNames(PropertyUtil.toBoolean(properties.get("isSubTable"), false));
			// hasMore starts from the builder's pass-through flag rather than the field's default
			// of true.
			hasMore = request.getPassThrough();
		}
		
		// PARAM_ALIASES is static, so every configured statement writes these same entries into
		// one shared table.
		PARAM_ALIASES.put("search", "qualifiedSearch");
		PARAM_ALIASES.put("earliest_time", "dispatch.earliest_time");
		PARAM_ALIASES.put("latest_time", "dispatch.latest_time");
	}
	
	/**
	 * Checks if parameter is a single search term
	 * @param token search term
	 */
	private static boolean isSingleTerm(String token) {
		String[] tokens = PropertyUtil.split(token, " ");
		return tokens.length <= 1;
	}
	
	public String buildPayload(String schemaResponse) throws ConnectorException {
		PropertyMap[] schema = fetchSchema(schemaResponse);			
		String schemaJson = schema[0].get("response");			
		ArrayList<SearchQueryBuilder.ColumnBinding> bindings = request.getColumns();
		
		JsonTreeParser json = new JsonTreeParser();
		Vector columns = new Vector();			
		Vector tree = json.parse("/json", "json", schemaJson, true);
		objectCount = 0;
		
		/* Find the index of the named object */
		String objectID = request.getObjectName();
		// Also resets objectCount as a side effect; INSERT relies on the count made during this
		// search.
		int objectIndex = findObjectIndex(tree, objectID, 0);
		
		/* Fail when update field matches a non-existent id */
		if(query.getOperation().equals(SearchOperation.UPDATE) && objectIndex == -1 && !PropertyUtil.isEmpty(objectID)) {
			throw ErrorFactory.create(393220, ErrorCategory.SQL, "Id '{0}' does not exist in {1}", new Object[] { request.getObjectName(), tableName });
		}
		
		/* Inserting after the last existing object */
		if(query.getOperation().equals(SearchOperation.INSERT)) {
			// New objects take the index equal to the number of existing objects, so with 3
			// objects the new path is objects/[3]/.
			objectIndex = objectCount;
		}
		
		if(query.getOperation().equals(SearchOperation.DELETE)) {
			if(objectIndex <= -1) {
				throw ErrorFactory.create(393220, ErrorCategory.SQL, "Object does not exist", new Object[] { });
			}
			
			// Assumes the object array is the fifth child of the root node.
			Vector objects = ((TreeNode)tree.get(0)).children.get(4).children;
			String item = "[" + objectIndex + "]";
			
			JsonTreeWriter.removeElement(objects, item, new String[0], new String[0]);
		}			
		
		for(int i = 0; i < bindings.size(); i++) {
			SearchQueryBuilder.ColumnBinding cb = bindings.get(i);
			ColumnDef col = cb.binding.column;		
			String name = PropertyUtil.isEmpty(col.getProperty("other:internalname")) ?
					cb.name : col.getProperty("other:internalname");
			
			// Object-relative column paths are rewritten to the target object, so objects/name
			// becomes objects/[2]/name when the index is 2.
			if(name.contains("objects/")) {
				if(objectIndex > -1) {
					name = PropertyUtil.replace(name, "objects/", "objects/[" + objectIndex + "]/");
				} else {
					throw ErrorFactory.create(393220, ErrorCategory.SQL, "Specify which object to update", new Object[] { });
				}
			}
			
			JsonTreeWriter.addElement(columns, 
					PropertyUtil.normalizePath("/json/" + name, true, "/"), 
					col.getTypeName(), cb.binding.getText(), 
					mapSqlType(col.getType()), 
					false, false, false);
		}
		
		/* Concatenate columns with JSON */
		JsonTreeWriter.merge(tree, columns, 1);			
		
		/* Serialize to JSON */
		return JsonTreeWriter.toJson(tree, false);
	}
	
	/**
	 * Maps a SQL type to the value type code used when adding JSON elements
	 */
	private int mapSqlType(int sqlType) {			
		// Types not listed map to -1.
		switch(sqlType) {
			case Types.BIGINT: 
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.FLOAT:
			case Types.DOUBLE: return 3;
			
			case Types.VARCHAR: return 2;
			
			case Types.BOOLEAN: return 4;
				
			default: return -1;
		}
	}
	
	/**
	 * Searches the nodes for the object with the given name, counting objects on the way
	 */
	private int findObjectIndex(Vector<TreeNode> nodes, String objectName, int index) throws ConnectorException {
		Vector elements = nodes.get(0).children;
		int objectIndex = -1;
		
		for(int i = 0; i < elements.size(); i++) {
			if(((TreeNode)elements.get(i)).children.size() > 0) {
				Vector subelements = new Vector();
				subelements.add(elements.get(i));
				objectIndex = findObjectIndex(subelements, objectName, i);
				
				if(objectIndex != -1) {
					break;
				}
			} else if(PropertyUtil.equalsIgnoreCase(((TreeNode)elements.get(i)).name, "objectName")) {
                objectCount++;
                
				if(PropertyUtil.equalsIgnoreCase(((TreeNode)elements.get(i)).value, objectName)) {
					objectIndex = index;
					break;
				}
			}
		}
		
		return objectIndex;
	}
	
	/**
	 * Fetches the schema for the given path
	 * @throws ConnectorException 
	 */
	private PropertyMap[] fetchSchema(String queryStr) throws ConnectorException {
		PropertyMap params = sourceProperties.copy();
		PropertyUtil.copyProperties(properties, params, false);
		
		requestMethod = "get";
    	// requestUrl and requestMethod must be set before resetRequest, which copies them into a
    	// new request object.
    	requestUrl = baseUrl + queryStr + "?output_mode=json";
    	params.set("repeatelementXPath", "/json/entry/content/");
    	params.set("subrepeatElementXpath", "/json/objects");
        params.set("ISSUBTABLEUPDATE", "true");
		resetRequest();
		
		PropertyMap[] schema = execute(dataSource, params, httpRequest);
		
		// The message names the requested path.
		if(schema.length == 0) {
			throw ErrorFactory.fromMessage(PropertyUtil.format("Schema could not be retrieved for '{0}'", queryStr));
		}
		            		
	   return schema;
	}
	
	/**
	 * Resets the default request 
	 */
	public void resetRequest() {
		dataSource = new SplunkJsonSource();
		httpRequest = new RestRequest();
		httpRequest.setUrl(requestUrl);
		httpRequest.setMethod(requestMethod);
	}
	
	static {
		PARAM_ALIASES = new Hashtable();
	}
}
