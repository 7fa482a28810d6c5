/*
 * Each translate call walks the statement's parts in a fixed order: joins, FROM, select items,
 * DISTINCT, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT, OFFSET. Before asking its hooks about a part
 * it sets the clause field, so markUnsupported files each rejected node under that part.
 * Subclasses clear supports flags, override the accept hooks (all of which accept by default) and
 * override resolveKeyLookup to fill the access list from WHERE comparisons. getAccessList and
 * setSupportLevel work on the result of the latest translate call, so they need translate to have
 * run first.
 */
package RalteZo;

import java.util.Hashtable;

/**
 * The engine's translation of a SELECT for a source: walks the statement, asks the accept hooks
 * about each part the supports flags allow, and lists what the source cannot evaluate.
 */
public abstract class SelectTranslator {

    protected Connection connection;
    /**
     * A false flag lists its clause's nodes as unsupported without calling that clause's hook,
     * since the flag test comes first in each condition; a true flag leaves the decision to the
     * hook.
     */
    protected boolean supportsWhere = true;
    protected boolean supportsOrderBy = true;
    protected boolean supportsGroupBy = true;
    protected boolean supportsHaving = true;
    protected boolean supportsLimit = true;
    protected boolean supportsOffset = true;
    protected boolean supportsDistinct = true;
    protected boolean supportsAggregates = true;
    protected boolean supportsJoins = true;
    protected boolean supportsSubqueries = true;
    protected boolean supportsFunctions = true;

    private TranslationResult result;
    // the clause the hooks are being asked about
    private ClauseType clause;

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    protected TranslationResult translate(SelectQuery statement) {
        // A fresh result per call keeps unsupported items and key lookups from an earlier
        // statement out of this one.
        result = new TranslationResult();
        TranslationScope scope = new TranslationScope(statement);

        clause = ClauseType.Join;
        for (JoinClause join : statement.getFrom().getJoins()) {
            if (!supportsJoins) {
                markUnsupported(join);
            }
        }
        // The clause is still Join here, so a rejected FROM is filed under Join.
        if (!acceptFrom(statement.getFrom(), scope)) {
            markUnsupported(statement.getFrom());
        }

        clause = ClauseType.SubSelect;
        for (FieldNode item : statement.getColumns()) {
            boolean ok;
            if (item instanceof FunctionNode) {
                // An aggregate is gated by supportsAggregates and any other function by
                // supportsFunctions; when that flag is false, acceptFunction is not called.
                ok = (item.isAggregate() ? supportsAggregates : supportsFunctions) && acceptFunction((FunctionNode) item, scope);
            } else {
                ok = acceptColumn((Expression) item);
            }
            if (!ok) {
                markUnsupported(item);
            }
        }
        if (statement.isDistinct() && !supportsDistinct) {
            // DISTINCT files the whole column list under Distinct directly, without changing the
            // clause field.
            addUnsupported(statement.getColumns(), ClauseType.Distinct);
        }

        ConditionNode where = statement.getWhere();
        if (where != null) {
            clause = ClauseType.Where;
            // Key lookups run before WHERE is judged, so the access list is filled even when the
            // WHERE itself is then marked unsupported.
            lookupKeys(where, statement.getFrom().getTable());
            if (!supportsWhere || (!supportsSubqueries && hasSubquery(where)) || !acceptWhere(where, scope)) {
                markUnsupported(where);
            }
        }

        clause = ClauseType.Grouping;
        for (QueryNode group : statement.getGroupBy()) {
            if (!supportsGroupBy || !acceptGroupBy((Expression) group)) {
                markUnsupported(group);
            }
        }

        clause = ClauseType.Having;
        if (statement.getHaving() != null && (!supportsHaving || !acceptCondition(statement.getHaving(), scope))) {
            markUnsupported(statement.getHaving());
        }

        clause = ClauseType.OrderBy;
        for (OrderItem order : statement.getOrderBy()) {
            if (!supportsOrderBy || !acceptOrderBy(order.getExpression(), scope)) {
                markUnsupported(order);
            }
        }

        // LIMIT and OFFSET have no hook and depend only on their flags.
        if (statement.limit != null && !supportsLimit) {
            addUnsupported(statement.limit, ClauseType.Limit);
        }
        if (statement.offset != null && !supportsOffset) {
            addUnsupported(statement.offset, ClauseType.Offset);
        }

        if (!result.unsupported.isEmpty()) {
            // Partial is set only when something was listed; otherwise the level stays whatever a
            // new TranslationResult holds.
            setSupportLevel(SupportLevel.Partial);
        }
        return result;
    }

    // asks resolveKeyLookup about each comparison of a column that the WHERE requires
    private void lookupKeys(QueryNode node, TableReference table) {
        // Only AND is descended, so comparisons under OR or NOT get no lookup: in a = 1 AND (b = 2
        // OR c = 3), only a is asked.
        if (node instanceof LogicalNode && ((LogicalNode) node).getOperator() == LogicalOperator.And) {
            lookupKeys(((LogicalNode) node).getLeft(), table);
            lookupKeys(((LogicalNode) node).getRight(), table);
        } else if (node instanceof ComparisonNode && ((ComparisonNode) node).getLeft() instanceof ColumnNode) {
            String column = ((ColumnNode) ((ComparisonNode) node).getLeft()).getName();
            Object lookup = resolveKeyLookup((ComparisonNode) node, table, column);
            if (lookup != null) {
                if (result.accessList == null) {
                    result.accessList = new Hashtable<String, Object>();
                }
                // A later comparison on the same column replaces the earlier lookup: in a = 1 AND
                // a = 2, a keeps the lookup for a = 2.
                result.accessList.put(column, lookup);
            }
        }
    }

    private boolean hasSubquery(QueryNode node) {
        if (node instanceof LogicalNode) {
            // Unlike lookupKeys, this descends both AND and OR, and also NOT, but finds a subquery
            // only as a direct operand of a comparison.
            return hasSubquery(((LogicalNode) node).getLeft()) || hasSubquery(((LogicalNode) node).getRight());
        } else if (node instanceof NotNode) {
            return hasSubquery(((NotNode) node).getChild());
        }
        return node instanceof ComparisonNode
                && (((ComparisonNode) node).getLeft() instanceof SubqueryNode || ((ComparisonNode) node).getRight() instanceof SubqueryNode);
    }

    protected boolean acceptFunction(FunctionNode call, TranslationScope scope) {
        return true;
    }

    protected boolean acceptFrom(FromClause from, TranslationScope scope) {
        return true;
    }

    protected boolean acceptOrderBy(Expression expression, TranslationScope scope) {
        return true;
    }

    protected boolean acceptWhere(Expression node, TranslationScope scope) {
        return true;
    }

    protected boolean acceptGroupBy(Expression node) {
        return true;
    }

    protected boolean acceptColumn(Expression expression) {
        return true;
    }

    protected boolean acceptCondition(ConditionNode condition, TranslationScope scope) {
        return true;
    }

    /** A KeyLookupResult when the comparison addresses rows of the table by key, else null. */
    protected Object resolveKeyLookup(ComparisonNode comparison, TableReference table, String columnName) throws QueryException {
        return null;
    }

    /** Lists the node under the clause the hooks are being asked about. */
    protected void markUnsupported(Object node) {
        addUnsupported(node, clause);
    }

    protected void addUnsupported(Object node, ClauseType type) {
        for (UnsupportedItem item : result.unsupported) {
            // Nodes are compared by identity, so one node is listed once per clause but can appear
            // again under a different clause.
            if (item.node == node && item.clause == type) {
                return;
            }
        }
        result.unsupported.add(new UnsupportedItem(node, type));
    }

    protected Hashtable getAccessList() {
        // Null until a key lookup has been found.
        return result.accessList;
    }

    protected void setSupportLevel(SupportLevel level) {
        result.supportLevel = level;
    }
}
