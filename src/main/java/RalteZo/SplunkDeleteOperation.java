/*
 * Adapts the generic delete operation for this source. It takes the target table from the parsed
 * statement's source, issues a plain DELETE FROM on the quoted table name, and builds a temp-table
 * select over the key columns. Option settings decide whether a whole-table delete bypasses the
 * superclass path and whether bulk mode applies. Column metadata comes from the MetadataProvider
 * service and is cached on first use.
 */
package RalteZo;

public class SplunkDeleteOperation extends DeleteOperation {
	private ColumnList<ColumnExpr> columnCache;

	public SplunkDeleteOperation() {
		super();
		this.optimizationBehavior = OptionKey.DeleteOptimizationBehavior;
	}

	@Override
	public void prepareDelete() throws Exception {
		super.prepareDelete();
		// The command is set only after the superclass has prepared the delete, and only for a
		// direct delete whose query has a parsed statement.
		if (directDelete && query.getStatement() != null) {
			setCommand(16, "DELETE");	
		}
	}

	@Override
	protected int resolveDeleteAll(DeleteRequest request, QueryContext ctx) throws Exception {		
		// With no WHERE clause and SupportDeleteAll on (it defaults to false), this returns 0
		// without calling the superclass. Otherwise the superclass resolves the delete.
		if (query.getRequest().getWhereClause() == null &&
			settings.getBoolean(OptionKey.SupportDeleteAll, false)) 
		{
			return 0;
		}

		return super.resolveDeleteAll(request, ctx);
	}

	@Override
	protected boolean hasTargetTable() {
		// Each link in the chain is checked for null, so this returns false rather than throwing
		// when there is no query, statement or source; getTargetTable uses the same checks.
		return (query != null && query.getStatement() != null &&
			query.getStatement().getSource() != null);
	}
	
	@Override
	protected TableName getTargetTable() {
		if (query != null && query.getStatement() != null &&
			query.getStatement().getSource() != null) 
		{
			return query.getStatement().getSource().getTableName();
		}
		return null;
	}

	@Override
	protected String buildTempTableQuery(ColumnList<ColumnExpr> columns, ColumnDef[] keyColumns) throws Exception {
		ColumnList cols = new ColumnList();
		for (ColumnDef def : keyColumns) {
			// Each key column is referenced by its name, or by its alias when PropertyUtil.isBlank
			// accepts the name.
			cols.add(new ColumnRef(!PropertyUtil.isBlank(def.getName()) ? def.getName(): def.getAlias()));
		}
		
		SelectBuilder select = new SelectBuilder(null);
		// The temp table sits in the target's catalog and schema; for a target named Events the
		// select reads from Events#Temp.
		String tempTable = targetTable.getName() + "#Temp";
		select.setFrom(TableName.of(targetTable.getCatalog(), targetTable.getSchema(), tempTable).toRef());
		select.setColumns(cols);
		
		QueryBuilder builder = new QueryBuilder(null);
		builder.setTable(targetTable);
		builder.setSelect(select);
		
		SqlGenerator generator = SqlGenerator.create();
		generator.append(builder);
		return generator.toSql();
	}

	@Override
	protected String buildDeleteSql(ColumnList<ColumnExpr> columns) throws Exception {
		String tableName = SqlGenerator.create().quoteName(targetTable);
		StringBuilder buffer = new StringBuilder();
		// The statement text ends after the quoted table name and carries no WHERE clause.
		buffer.append("DELETE FROM ").append(tableName);
		return buffer.toString();
	}

	@Override
	protected boolean isBulkDelete() {
		// Bulk mode applies when the BatchOperationMode option equals General in any letter case,
		// or when the request's batch mode matches BULK_DELETE.
		return (PropertyUtil.equalsIgnoreCase("General", settings.get(OptionKey.BatchOperationMode)) ||
			PropertyUtil.matches(settings.getBatchMode(query.getRequest()), "BULK_DELETE"));
	}

	@Override
	protected int getBatchSize() {
		return batchSize;
	}

	@Override
	protected ColumnList<ColumnExpr> resolveColumns() throws Exception {
		// Metadata is fetched on the first call only; later calls on this instance return the same
		// list, whatever request is current.
		if (columnCache == null) {
			MetadataProvider provider = (MetadataProvider)services.getService(MetadataProvider.class);
			columnCache = provider.getColumns(services, getIdentifier(), getQuery().getRequest());
		}
		
		return columnCache;
	}
}
