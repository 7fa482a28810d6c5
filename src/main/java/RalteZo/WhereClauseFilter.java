/*
 * Decides, clause by clause, which parts of a SELECT the SearchQueryBuilder can take over and
 * which are left to the base translation. translate builds the builder and stores it, together
 * with the statement, in fields that the accept* overrides read, so translate must run before
 * those overrides are used. The overrides ask the builder whether a function, FROM, WHERE, GROUP
 * BY, column or condition is supported. Most of them mark what the builder rejects or fails on.
 * After the base translation, WHERE items that the builder collected as unsupported are reported
 * through addUnsupported.
 */
package RalteZo;

import java.util.Hashtable;

public class WhereClauseFilter extends SelectTranslator {
    private SearchQueryBuilder validator;
    private SelectQuery context;

    @Override
    protected TranslationResult translate(SelectQuery statement) {

        // A setup error leaves every clause to the engine, as pass-through does; the base
        // translation still runs.
        try {
            // context and validator are read later by the accept* overrides.
            context = statement;
            validator = new SearchQueryBuilder(statement, SearchOperation.SELECT);
            // Two parsed configurations for the same table are applied in this order: first by
            // table name alone, then the longer argument form.
            validator.apply(ConfigParser.parse(connection, context.getTableName()));
            validator.apply(ConfigParser.parse(connection, null, null, context.getTableName(), true, true));

            // In pass-through mode every supports* flag is cleared and translateSelect is skipped;
            // buildSearch runs in both modes.
            if (validator.getPassThrough() == true) {
                supportsWhere = false;
                supportsOrderBy = false;
                supportsGroupBy = false;
                supportsHaving = false;
                supportsLimit = false;
                supportsOffset = false;
                supportsDistinct = false;
                supportsAggregates = false;
                supportsJoins = false;
                supportsSubqueries = false;
                supportsFunctions = false;
            } else {
                validator.translateSelect();
            }

            validator.buildSearch();
        } catch (Exception e) {
            supportsWhere = supportsOrderBy = supportsGroupBy = supportsHaving = supportsLimit = supportsOffset = false;
            supportsDistinct = supportsAggregates = supportsJoins = supportsSubqueries = supportsFunctions = false;
            if (connection.getLogger() != null) {
                connection.getLogger().log(3, LogCategory.TRANSLATION, PropertyUtil.describe(e));
            }
        }

        TranslationResult result = super.translate(statement);

        for (UnsupportedItem item : validator.getUnsupported()) {
            if (item.clause == ClauseType.Where) {
                Hashtable accessList = getAccessList();
                if (item.node instanceof ComparisonNode) {
                    ComparisonNode comparison = (ComparisonNode)item.node;
                    // When an access list exists, a subquery comparison is reported by its
                    // right-hand subquery instead of by the whole comparison.
                    if ((comparison instanceof SubqueryComparison || comparison.getRight() instanceof SubqueryNode) && accessList != null) {
                        item.node = comparison.getRight();
                    }
                }
                addUnsupported(item.node, ClauseType.Where);
            }
        }

        return (result);
    }

    @Override
    protected boolean acceptFunction(FunctionNode call, TranslationScope scope)
        {
            // Aggregate calls are refused without consulting the builder.
            if (call instanceof AggregateCall) {
                return (false);
            }

            Boolean ret = false;
            try {
                // Only QueryException is caught: it marks the call unsupported, and false is
                // returned.
                ret = validator.validateFunction(call, context);
            } catch (QueryException ex) {
                markUnsupported(call);
            }

            return(ret);
        }

    @Override
    protected boolean acceptFrom(FromClause from, TranslationScope scope)
    {
        Boolean ret = false;
        try {
            // The check uses the stored statement's FROM clause, not the from parameter.
            ret = validator.isSupported(context.getFrom());
        } catch (QueryException ex) {
            markUnsupported(context.getFrom());
        }

        return(ret);
    }

    @Override
    protected boolean acceptOrderBy(Expression expression, TranslationScope scope) {
        // ORDER BY accepts any expression except a FunctionCall, without consulting the builder.
        if (expression instanceof FunctionCall) {
            return (false);
        }
        return(true);
    }

    @Override
    protected boolean acceptWhere(Expression node, TranslationScope scope)
        {
	    // With no builder, the WHERE node is marked unsupported and refused.
	    if (validator == null) {
		markUnsupported(node);
		return(false);
	    }
            boolean ret = false;
            try {
                ret = validator.processWhere(node);
            } catch (Exception ex) {
        	if (connection.getLogger() != null) {
                     connection.getLogger().log(3, LogCategory.TRANSLATION, PropertyUtil.describe(ex));
            	}
            }

            return(ret);
        }

    @Override
    protected boolean acceptGroupBy(Expression node)
        {
            boolean ret = false;
            try {
                // The builder checks the stored statement's whole GROUP BY, not the node passed
                // in. A false result, including one left by a logged failure, marks that node
                // unsupported.
                ret = validator.isSupported(context.getGroupBy());
            } catch (Exception ex) {
        	if (connection.getLogger() != null) {
                    connection.getLogger().log(3, LogCategory.TRANSLATION, PropertyUtil.describe(ex));
            	}
            }

            if (ret != true) {
                markUnsupported(node);
            }

            return(ret);
        }

    @Override
    protected boolean acceptColumn(Expression expression) {
        boolean ret = false;
        try {
            // A false answer and an exception both mark the expression unsupported.
            ret = validator.isSupported(expression);
            if (ret != true) {
                markUnsupported(expression);
            }
        } catch (Exception ex) {
            markUnsupported(expression);
        }

        return(ret);
    }

    @Override
    protected boolean acceptCondition(ConditionNode condition, TranslationScope scope) {
        Boolean ret = false;
        try {
            StringBuilder sb = new StringBuilder();
            // A condition passes only if validateCondition accepts it and isValid is then true;
            // the text collected in the StringBuilder is discarded.
            ret = (validator.validateCondition(condition, sb) && validator.isValid());
        } catch (Exception ex) {
            markUnsupported(condition);
        }

        return (ret);
    }

    @Override
    protected Object resolveKeyLookup(ComparisonNode comparison, TableReference table, String columnName) throws QueryException {

            Object ret = null;
        try {
            // Lookups of datasets.DATAMODELID and searchjobs.sid, matched case-insensitively, set
            // partial support and return an Ultimate result with -1. Any other column, or any
            // exception, yields null.
            if (PropertyUtil.equalsIgnoreCase(table.getName(), "datasets") && PropertyUtil.equalsIgnoreCase(columnName, "DATAMODELID")) {
                setSupportLevel(SupportLevel.Partial);
                ret = new KeyLookupResult(KeyLookupResult.Kind.Ultimate, -1);
            } else if (PropertyUtil.equalsIgnoreCase(table.getName(), "searchjobs") && PropertyUtil.equalsIgnoreCase(columnName, "sid")) {
                setSupportLevel(SupportLevel.Partial);
                ret = new KeyLookupResult(KeyLookupResult.Kind.Ultimate, -1);
            } else {
                ret = null;
            }
        } catch (Exception e) {
            return(null);
        }

        return(ret);
    }
}
