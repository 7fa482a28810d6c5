/*
 * Reads search results as CSV from a REST search service and turns them into a table. buildUrl
 * either posts a one-shot export search built from the table's settings or, when a SID property is
 * given, fetches the results of that existing job. It also records the view, index and
 * saved-search flags that buildColumns and addColumn read later. Column types come from the
 * metadata stored by storeMetadata; without any metadata, fixed raw columns are used.
 */
package RalteZo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class CsvJobResultsSource extends RestDataSource
{
	private boolean isSavedSearch = false;
	private boolean isIndex = false;
	private String searchQuery;
	private ColumnTypeMap columnMap = new ColumnTypeMap();
	private boolean noTypeDetection = false;
	private boolean isView = false;

	@Override
	public void retryOnForbidden() throws QueryException
	{
		try
		{
			super.retryOnForbidden();
		}
		catch (QueryException e)
		{
			if (PropertyUtil.equalsIgnoreCase(Errors.getErrorCode(e), "403"))
			{
				// A 403 from the retry is rethrown marked as not retryable; any other error passes
				// through unchanged.
				throw Errors.wrap(e).setRetryable(false);
			}
			throw e;
		}
	}

	@Override
	public void buildUrl() throws QueryException
	{
		((SplunkJsonSource) reader).setFormat("csv");
		String sid = properties.get("SID");
		// With no SID, the table definition drives a POST to the table path, rewritten to the v2
		// jobs endpoint with /export appended, and the search parameters form the body.
		if (PropertyUtil.isEmpty(sid))
		{
			TableSettings params = ConfigParser.parse(connection,
					properties.get("tablename"));
			isView = PropertyUtil.equalsIgnoreCase(params.getType(),
					"VIEW");
			isIndex = PropertyUtil.toBoolean(params.getProperty("isIndex"), false);
			searchQuery = PropertyUtil.nvl(params.getProperty("search"), "");
			isSavedSearch = PropertyUtil.toBoolean(params.getProperty("savedSearch"), false);
			method = "post";
			noTypeDetection = PropertyUtil.equalsIgnoreCase(settings.get("TypeDetectionScheme"), "None");
			url = baseUrl + params.getProperty("OTHER:TABLEPATH");
			url = PropertyUtil.replace(url, "/search/jobs", "/search/v2/jobs");
			url = url + "/export";
			settings.set("postdata", SearchStatement.buildQueryString(buildSearchParams(params)));
		}
		else
		{
			// With a SID, the results of that job are read, capped at RowScanDepth rows; an empty
			// UserContext uses the plain services path, otherwise servicesNS/user/app.
			int cnt = PropertyUtil.toInt(settings.get("RowScanDepth"), defaultRowScanDepth.intValue());
			String userContext = properties.get("UserContext");
			String appContext = properties.get("AppContext");
			if (PropertyUtil.isEmpty(userContext))
				userContext = "services";
			else
				userContext = "servicesNS/" + userContext + "/" + appContext;
			url = baseUrl + (baseUrl.endsWith("/") ? "" : "/") + userContext + "/search/v2/jobs/" + sid + "/results?output_mode=csv&count=" + cnt;
		}
		settings.set("RowDelimiter", "\n");
		settings.set("TrimSpaces", "true");
	}

	@Override
	public void fetchAll() throws QueryException
	{
		if (PropertyUtil.isEmpty(sourcePath))
			return;
		super.fetchAll();
	}

	public Hashtable buildSearchParams(TableSettings params) throws QueryException
	{
		// Only one row is requested unless type detection is Rowscan, which asks for RowScanDepth
		// rows.
		int cnt = 1;
		if (PropertyUtil.equalsIgnoreCase(settings.get("TypeDetectionScheme"), "Rowscan"))
			cnt = PropertyUtil.toInt(settings.get("RowScanDepth"), defaultRowScanDepth.intValue());
		StringBuilder sb = new StringBuilder(params.getProperty("search"));
		// A trailing pipe is cut so the appended head stage does not follow an empty stage:
		// 'search x |' becomes 'search x  | head 1'.
		if (PropertyUtil.endsWith(sb.toString().trim(), "|", false))
			sb.setLength(sb.lastIndexOf("|"));
		sb.append(" | head " + cnt);
		if (!includeInternalFields)
		{
			sb.append(" | fields - index, user, eventtype, _bkt, _cd, _indextime, _kv, _raw, _serial, _si, _sourcetype, _subsecond ");
		}
		Hashtable htab = new Hashtable();
		htab.put("search", sb.toString());
		htab.put("exec_mode", "oneshot");
		htab.put("field_list", "*");
		htab.put("output_mode", "csv");
		htab.put("auto_finalize_ec", cnt + "");
		return htab;
	}

	@Override
	public void buildColumns() throws QueryException
	{
		// Index sources with no metadata get only the raw and source columns, skipping the job id
		// and saved-search columns below.
		if (isIndex && columnMap.getNames().size() == 0)
		{
			addRawColumns();
			addSourceColumns();
		}
		else
		{
			if (columnMap.getNames().size() == 0)
			{
				addRawColumns();
			}
			else
			{
				// Metadata columns are sorted via PropertyUtil.sort, made unique
				// case-insensitively through colHash, and typed as string when type detection is
				// None.
				Hashtable colHash = new Hashtable();
				Hashtable map = columnMap.getTypes();
				for (String colName : PropertyUtil.sort(PropertyUtil.toList(columnMap.getNames()), true))
				{
					ColumnHint hint = (ColumnHint) map.get(colName);
					String uniqueCol = uniqueName(colName, colHash);
					colHash.put(uniqueCol.toLowerCase(), "");
					Column col = new Column(uniqueCol,
							(noTypeDetection ? "string" : hint.getType()), colName, null, null);
					col.setAttribute("IsStandardColumn", "false");
					columns.add(col);
				}
			}
			// JobId stays visible and SID is hidden; both are built with JobId as their third
			// argument.
			if (includeJobId)
			{ // include jobId
				columns.add(markStandardColumn(new Column("JobId", "string", "JobId", null, null), true));
				Column col = markStandardColumn(new Column("SID", "string", "JobId", null, null), true);
				col.hidden = true;
				columns.add(col);
			}
			// Saved searches get the earliest, latest and nosubstitution columns, plus one column
			// per $token$ found in the search text.
			if (isSavedSearch)
			{
				addSearchParamColumns();
				addColumnsFromSearch(searchQuery);
			}
		}
		super.buildColumns();
	}

	@Override
	public void addColumn(Column col) throws QueryException
	{
		if (isView)
			col.setReadOnly(true);
		super.addColumn(col);
	}

	@Override
	public void storeMetadata(Metadata md) throws QueryException
	{
		// Each metadata key and its value are copied into columnMap, whose names and types
		// buildColumns reads.
		Enumeration en = PropertyUtil.enumerate(md.getKeys());
		while (en.hasMoreElements())
		{
			String key = (String) en.nextElement();
			columnMap.put(key, md.get(key));
		}
	}

	private String uniqueName(String colName, Hashtable<String, String> colMap)
	{
		// colMap keys are lowercase, so the check ignores case; with name and name_1 already
		// taken, Name becomes Name_2.
		if (!colMap.containsKey(colName.toLowerCase()))
			return colName;
		int i = 1;
		String name = colName + "_" + i;
		while (colMap.containsKey(name.toLowerCase()))
		{
			i++;
			name = colName + "_" + i;
		}
		return name;
	}

	private void addRawColumns()
	{
		columns.add(markStandardColumn(new Column("_raw", "string", "_raw", null, null), true));
		columns.add(markStandardColumn(new Column("_time", "datetime", "_time", null, null), true));
		if (!isIndex)
			columns.add(markStandardColumn(new Column("_indextime", "string", "_indextime", null, null), true));
		columns.add(markStandardColumn(new Column("_cd", "string", "_cd", null, null), true));
	}

	private void addSourceColumns()
	{
		columns.add(markStandardColumn(new Column("source", "string", "source", null, null), true));
		columns.add(markStandardColumn(new Column("sourcetype", "string", "sourcetype", null, null), true));
	}

	private void addSearchParamColumns()
	{
		Column col = markStandardColumn(new Column("earliest", "string", "earliest", null, null), true);
		addOrMergeColumn(col);
		col = markStandardColumn(new Column("latest", "string", "latest", null, null), true);
		addOrMergeColumn(col);
		col = markStandardColumn(new Column("nosubstitution", "boolean", "nosubstitution", null, null), true);
		addOrMergeColumn(col);
	}

	private void addOrMergeColumn(Column col)
	{
		// An existing column with the same name, ignoring case, gets the search-parameter
		// attributes and the new column is dropped, so no duplicate is added.
		int pos = indexOfColumn(col);
		if (pos > -1)
		{
			col = (Column) columns.get(pos);
			col.setAttribute("other:issearchparam", "true");
			col.setAttribute("other:mirror", "true");
		}
		else
		{
			col.setAttribute("other:issearchparam", "true");
			col.setAttribute("other:mirror", "true");
			columns.add(col);
		}
	}

	private int indexOfColumn(Column col)
	{
		int i = -1;
		Iterator it = columns.iterator();
		while (it.hasNext())
		{
			i++;
			Column tmp = (Column) it.next();
			if (PropertyUtil.equalsIgnoreCase(tmp.getName(), col.getName()))
				return i;
		}
		return -1;
	}

	private void addColumnsFromSearch(String search)
	{
		try
		{
			// The lazy match finds each $name$ token; for example 'a=$idx$ b=$u_1$' yields idx and
			// u_1 once the dollar signs are removed.
			for (String match : SearchParser.findAll(search, "\\$[a-zA-Z0-9-_]+?\\$"))
			{
				match = match.replace("$", "");
				addOrMergeColumn(markStandardColumn(new Column(match), false));
			}
		}
		catch (Exception e)
		{
			// Failures are logged at level 3 when a logger exists and are otherwise ignored,
			// leaving the columns added so far in place.
			DriverLogger log = connection.getLogger();
			if (log != null)
			{
				log.log(3, LogCategory.ERROR_MESSAGE, e);
			}
		}
	}

	private Column markStandardColumn(Column col, boolean std)
	{
		col.setAttribute("IsStandardColumn", PropertyUtil.booleanToString(std));
		return col;
	}

}
