package RalteZo;

/**
 * Gives the columns of a table, with their definitions, from its schema script on the connection.
 */
public class MetadataProvider {

    public ColumnList<ColumnExpr> getColumns(ServiceRegistry services, TableName table, DeleteRequest request)
            throws QueryException {
        // The connection is taken from the services and used to read the table's script.
        Connection connection = (Connection) services.getService(Connection.class);
        ColumnList<ColumnExpr> columns = new ColumnList<ColumnExpr>();
        DataModelDef model = ConfigParser.parse(connection, table.getCatalog(), table.getSchema(), table.getName(), true, false);
        // Columns come in the order the model lists them, each keeping its definition.
        for (ColumnDef def : model.getColumns()) {
            columns.add(new ColumnExpr(def.getName(), def));
        }
        return columns;
    }
}
