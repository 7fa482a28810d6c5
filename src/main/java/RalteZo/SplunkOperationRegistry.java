/*
 * Central static configuration for this data source: a table from operation names to the classes
 * that handle them, a set of option values, the aggregate names passed on as server-side
 * functions, and a builder for the operation chain. The static block fills the options and the
 * class table once when the class loads. A custom paging mode gives reads of the ReadJobResults
 * table both server and client paging, while other tables keep the default flags.
 */
package RalteZo;

import java.util.Hashtable;

public class SplunkOperationRegistry {
	/**
	 * Keys are upper-case operation names; INSERT, UPDATE and DELETE all map to the same
	 * write-operation class.
	 */
	public static final Hashtable<String,Class> operationClasses = new Hashtable<String,Class>();
	public static final Hashtable<String,Class> fallbackClasses = null;

	public static final OptionMap settings = new OptionMap();

	/**
	 * Aggregate names registered below under ServerSideFunctions.
	 */
	public static final String[] functionNames = new String[] {
		"AVG",
		"SUM",
		"MIN",
		"MAX",
		"COUNT",
		"MEDIAN",
		"MODE",
		"SUMSQ",
		"RANGE",
		"EARLIEST",
		"LATEST",
		"STDEV",
		"STDEVP",
		"VAR",
		"VARP",
		"EXPR"
	};

	static {
		settings.put(OptionKey.PreferredDateFormats, 
			new String[] {
				"MM/dd/yyyy HH:mm:ss.fff a",
				"yyyy-MM-dd'T'HH:mm:ss.fffzzz",
				"UNIX"
			});
		// The comma-separated option string is turned into a list by PropertyUtil.parseList before
		// it is stored.
		settings.put(OptionKey.NormalizationOptions, PropertyUtil.parseList("-Distinct,-ReplaceAliasInGroupBy,-ReplaceAliasInOrderBy,ReplaceOrLogicalOperatorWithInClause"));
		// The same array object is stored, so later changes to functionNames would show through
		// this option.
		settings.put(OptionKey.ServerSideFunctions, functionNames);
		settings.put(OptionKey.SourceResolvesFunctions, "WithPrecedence");
		settings.put(OptionKey.ADOOpsTableAliasAsPrefix, false);
		settings.put(OptionKey.SourceResolvesAliases, true);
		settings.put(OptionKey.AllowUpdatesWithoutKey, true);
		settings.put(OptionKey.SQLCapabilityCriteria, SqlCapabilities.CRITERIA);
		settings.put(OptionKey.QueryEvaluation, WhereClauseFilter.class);
		settings.put(OptionKey.KeyProperties, new String[] { "URL" });
		settings.put(OptionKey.ClientPagingMode, true);
		settings.put(OptionKey.CreateSchemaProcedures, new String[] { "CreateSchema.RSB" });
		// The only place the private paging class is created, which the outer class can do because
		// the constructor is reachable within the enclosing class.
		settings.put(OptionKey.PagingMode, new ReadJobResultsPaging());
		// Reads map to the search-job results task, and ReadJobResults has its own entry separate
		// from SELECT.
		operationClasses.put("RSSBUS.SPLUNKADOOPS.SELECT", SearchJobResultsTask.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.INSERT", SplunkWriteOperation.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.UPDATE", SplunkWriteOperation.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.DELETE", SplunkWriteOperation.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.TESTCONNECTION", SplunkTestConnectionOperation.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.CREATESCHEMAOP", SplunkCreateSchemaOperation.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.SYSTABLECOLUMNS", CsvJobResultsSource.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.SYSVIEWS", SplunkViewCatalog.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.EXECUTESTOREDPROCEDURE", SplunkRestCommand.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.SAVEDSEARCH", SplunkSavedSearchOperation.class);
		operationClasses.put("RSSBUS.SPLUNKADOOPS.READJOBRESULTS", ReadJobResultsOperation.class);
	}

	public static Operation buildPipeline(ConnectionContext ctx, OperationType type) {
		// Both branches start from a root operation with no parent and wrap it in a result
		// operation; paged requests add a batching layer on top of that.
		if (type == OperationType.PAGED) {
			RootOperation root = new RootOperation(ctx, null);
			ResultOperation op = new ResultOperation(ctx, root);
			return new BatchedResultOperation(ctx, op);
		}
		else {
			RootOperation root = new RootOperation(ctx, null);
			return new ResultOperation(ctx, root);
		}
	}

	static class ReadJobResultsPaging extends PagingMode {
		private ReadJobResultsPaging() { 
		}
		@Override
		public int getPagingFlags(ConnectionContext ctx, QueryRequest request) {
			// Expects the request to carry a statement; the table check runs only when that
			// statement has a parsed query.
			StatementInfo stmtInfo = request.getStatement();
			if (stmtInfo.getQuery() != null) {
				// Any exception while reading the table name is ignored, so such a query falls
				// through to the default flags.
				try {
					TableName tableName = stmtInfo.getQuery().getTable();
					if (tableName != null &&
					PropertyUtil.equalsIgnoreCase(tableName.getName(), "ReadJobResults")) {
						// For example, a query on readjobresults matches in any letter case and
						// gets both flags combined with a bitwise OR.
						return SERVER_PAGING | CLIENT_PAGING;
					}
				}
				catch(Exception ex) {
				}
			}
			// Every other case defers to the DEFAULT paging mode.
			return DEFAULT.getPagingFlags(ctx, request);
		}
	}
}
