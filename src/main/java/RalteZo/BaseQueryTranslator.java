package RalteZo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the query builders: the clauses found unsupported, and the checks that the engine's
 * translator (see WhereClauseFilter) asks of a builder, answered by its translate hooks.
 */
public abstract class BaseQueryTranslator {

    protected List<UnsupportedClause> unsupported = new ArrayList<UnsupportedClause>();
    protected String tableName;

    public abstract boolean translateOffset(QueryNode node);

    public abstract boolean translateLimit(QueryNode node);

    public abstract void setDataModel(DataModelDef dataModel);

    public abstract void setSettings(TableSettings settings);

    public abstract Boolean translateField(FieldNode field, SelectQuery select) throws QueryException;

    public abstract Boolean translateHaving(QueryNode node, StringBuilder builder) throws QueryException;

    public abstract Boolean getPassThrough();

    public abstract boolean isValid();

    public void apply(TableSettings settings) {
        // The apply overloads only route to the setters, so subclasses override the setters.
        setSettings(settings);
    }

    public void apply(DataModelDef dataModel) {
        setDataModel(dataModel);
    }

    public boolean validateFunction(FunctionNode call, SelectQuery statement) throws QueryException {
        return translateField(call, statement);
    }

    public boolean validateCondition(ConditionNode condition, StringBuilder builder) throws QueryException {
        return translateHaving(condition, builder);
    }

    /** One table: a search reads a single source. */
    public boolean isSupported(FromClause from) throws QueryException {
        // Any join is rejected, however it is written.
        return from.getJoins().isEmpty();
    }

    /** Grouping by columns of a valid statement. */
    public boolean isSupported(NodeList<QueryNode> groupBy) {
        for (QueryNode group : groupBy) {
            // Grouping by an expression or function rejects the whole GROUP BY, whatever isValid
            // says.
            if (!(group instanceof ColumnNode)) {
                return false;
            }
        }
        return isValid();
    }

    /** A selected column; a REST object table gives only all of its columns. */
    public boolean isSupported(Expression column) {
        // On a pass-through table, only * is accepted; a named column is rejected even if the
        // statement is valid.
        return getPassThrough() ? column instanceof AllColumnsNode : isValid();
    }
}
