/*
 * Turns a parsed SQL query into a search command string, request parameters and a table path for a
 * configured table. setSettings picks one of two modes: when the table has an entry in
 * TablePathMappings (passThrough), WHERE equalities and a few IN tests become name/value search
 * parameters from which the table path is built, and other clauses are recorded as unsupported.
 * Otherwise the select list, GROUP BY, HAVING, ORDER BY and WHERE are written as piped commands
 * into separate StringBuilders. buildSearch runs the translation and returns the path, and
 * getCommandMap then joins the builders and extraParams into the final parameter map. INSERT and
 * UPDATE instead gather assigned values into extraParams and ColumnBindings.
 */
package RalteZo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 *  Translate SQL Query to Splunk Query
 */
public class SearchQueryBuilder extends BaseQueryTranslator {
    /**
     * Name/value pairs taken from WHERE in pass-through mode, plus offset and the INSERT
     * DATAMODELID entry; translateWhere builds the table path from them and then reports the WHERE
     * as unsupported whenever any are present.
     */
    private List<SearchParam> searchParams;
    /**
     * Extra request parameters keyed by lowercased name, such as custom.<key>, earliest_time,
     * latest_time and description; getExtraParams casts every value to String while copying.
     */
    private Hashtable extraParams;
    /**
     * Maps a source field or a stats expression such as count(x) to {newName, flag}; only entries
     * whose flag reads true are written in the rename command, because stats entries are already
     * named by their AS.
     */
    private Hashtable<String, String[]> renames;
    /**
     * Distinct field names in order of first use, written by translateSelect as the fields
     * command; "*" stands for a select-all entry.
     */
    private ArrayList<String> fieldNames;
    /**
     * Names met again after their first entry in fieldNames; a renamed duplicate gets an eval copy
     * so both names survive.
     */
    private ArrayList<String> duplicateFields;

    /**
     * Filter for the "| search" stage, written by the non-flagged pass of appendWhereTree.
     */
    private StringBuilder searchBuilder;
    /**
     * Clauses on saved search parameters, appended right after the savedsearch command in
     * getCommandMap.
     */
    private StringBuilder savedSearchBuilder;
    /**
     * Every command after the filters (fields, rename, dedup, stats, eval, sort, head, tail);
     * getCommandMap appends it last to the search value.
     */
    private StringBuilder commandBuilder;
    /**
     * IS NULL, IS NOT NULL and LIKE tests that the search pass leaves out, written for a "| where"
     * stage.
     */
    private StringBuilder whereBuilder;

    /**
     * Space-separated fields for dedup, filled by SELECT DISTINCT and by count(DISTINCT x).
     */
    private StringBuilder dedupBuilder;
    /**
     * Stats items of the form "func(field) AS alias ", each ending in a space so they can be
     * concatenated.
     */
    private StringBuilder statsBuilder;
    /**
     * GROUP BY fields for the stats "by" clause; translateLimit treats a non-empty value as a
     * reason to refuse LIMIT.
     */
    private StringBuilder byBuilder;
    /**
     * Sort keys such as "-host " where a leading minus marks descending order.
     */
    private StringBuilder sortBuilder;
    private StringBuilder postSearchBuilder; //used for post search code.
    private StringBuilder evalBuilder; //eval assignments

    private SearchOperation operation;
    /**
     * Bindings handed to callers through getColumns: one per assigned column for INSERT/UPDATE
     * and, with object names, the objectname filter.
     */
    private ArrayList<ColumnBinding> columns;
    /**
     * Set when the select list holds a function; disableHeadIfFieldMatches skips its check when
     * this is true.
     */
    public boolean hasStatsFunction = false;
    public boolean skipDefaultFields = false;

    /**
     * Result of the last filter translation; every pipeline stage after rename, and the search and
     * where stages in getCommandMap, are written only while it is true.
     */
    private Boolean filterOk = true; //filter was translated ok
    /**
     * True once appendPlainWhere translated every saved search comparison; getCommandMap then
     * switches to the savedsearch command.
     */
    private Boolean savedSearchUsed = false;
    /**
     * Cleared by translateLimit when GROUP BY fields exist; translateOffset also needs it.
     */
    private Boolean limitAllowed = true;
    /**
     * Set only by translateOffset; applyTail writes tail and the offset parameter only when it is
     * true.
     */
    private Boolean offsetAllowed = false;

    /**
     * When true, translateFilter also captures objectName, dataModelName and the objectname
     * binding, and INSERT adds a DATAMODELID search parameter.
     */
    private Boolean useObjectNames = false;
    /**
     * Starts true and is reset by setSettings to whether the table has a static path mapping; it
     * selects which translation each public method uses.
     */
    private Boolean passThrough = true;

    /**
     * Last "/"-separated segment of a DATAMODELID value, e.g. "a/b/c" gives "c".
     */
    private String dataModelName = "";
    /**
     * Full DataModelId or Id value captured from a WHERE equality or an INSERT/UPDATE; when set
     * and the filter succeeds it becomes the table path.
     */
    private String dataModelId = "";

    /**
     * Column name given to fillnull when count(*) has no _time column and counts the first column
     * instead.
     */
    private String nullFillValue = "";

    /**
     * Value of a key column without a foreign key, taken from a WHERE equality when object names
     * are used.
     */
    private String objectName = "";
    /**
     * Path returned by buildSearch: the captured model id, a path built from search parameters, or
     * the OTHER:TABLEPATH setting.
     */
    private String tablePath = "";

    /**
     * Sticky validity flag; it is never set back to true by the shown code, since every setValid
     * call ANDs with isValid().
     */
    private Boolean valid = true;
    //comparisons left to the where command
    private int whereOnly = 0;
    //set when a single-argument function is selected
    private Boolean hasFunction = false;

    private DataModelDef dataModel = null;
    private TableSettings settings = null;
    private QueryContext query = null;

    /**
     * Set from the other:savedsearch setting in buildSearch; it also drops the spaces around
     * operators in buildComparison.
     */
    private boolean savedSearchMode = false;
    /**
     * Columns flagged other:issearchparam, keyed by column name; filled only in saved search mode.
     */
    private HashMap<String, ColumnDef> searchParamFields;
    /**
     * Cleared when a DATAMODELID comparison cannot be resolved, which stops translateWhere from
     * writing tablePath.
     */
    private boolean useDataModelId = true;
    /**
     * Values of columns flagged other:mirror, keyed by field name, collected while filters are
     * translated.
     */
    private Hashtable<String, String> mirrorFields = null;
    private DriverLogger logger;

    /**
     * All collections start empty, while settings and dataModel stay null until setSettings and
     * setDataModel are called; buildSearch reads both.
     */
    public SearchQueryBuilder(QueryContext query, SearchOperation op) {
        this.query = query;
        this.operation = op;
        searchParams = new ArrayList<SearchParam>();
        renames = new Hashtable<String, String[]>();
        extraParams = new Hashtable();
        fieldNames = new ArrayList<String>();
        duplicateFields = new ArrayList<String>();
        commandBuilder = new StringBuilder();
        searchBuilder = new StringBuilder();
        savedSearchBuilder = new StringBuilder();
        whereBuilder = new StringBuilder();
        dedupBuilder = new StringBuilder();
        statsBuilder = new StringBuilder();
        byBuilder = new StringBuilder();
        sortBuilder = new StringBuilder();
        postSearchBuilder = new StringBuilder();
        evalBuilder = new StringBuilder();
        this.columns = new ArrayList<ColumnBinding>();
        searchParamFields = new HashMap<String, ColumnDef>();
        mirrorFields = new Hashtable<String, String>();
    }

    /**
     * Needs setSettings and setDataModel first. For SELECT the select-list builders are filled
     * before processWhere translates the WHERE; the search and where filters are only joined with
     * the other commands later, in getCommandMap.
     */
    public String buildSearch() throws QueryException {
        savedSearchMode = PropertyUtil.toBoolean(settings.getProperty("other:savedsearch"), false);
        if (operation.equals(SearchOperation.SELECT)) {
            translateSelect();
        } else if (!operation.equals(SearchOperation.DELETE)) {
            //collect only INSERT and UPDATE (not DELETE)
            collectUpdateValues();
        }

        processWhere(query.getWhere());

        // Only one leading slash is removed, e.g. "/models/x" becomes "models/x".
        if (tablePath.startsWith("/")) {
            tablePath = tablePath.substring(1); //skip first /
        }
        return tablePath;
    }

    /**
     * Without pass-through the result also requires, in saved search mode, that the savedsearch
     * clauses were built.
     */
    public Boolean processWhere(QueryNode node) throws QueryException {
        if (passThrough) {
            return translateWhere(node);
        } else {
            translateSearchWhere(node);
            //now set translation result based on filterOk and whether savedsearch, if used if was oK.
            return filterOk && (savedSearchMode ? savedSearchUsed : true);
        }
    }

    /**
     * Translates the WHERE into search parameters and the table path; any result that is not plain
     * parameters is recorded in unsupported and gives false.
     */
    private boolean translateWhere(QueryNode node) throws QueryException {
        if (node instanceof NotNode) {
            NotNode notNode = (NotNode)node;
            if (notNode.getChild() instanceof SimpleComparisonNode) {
                // For NOT over a simple comparison only the right operand is reported; any other
                // NOT reports the whole node.
                unsupported.add(new UnsupportedClause( ((SimpleComparisonNode)notNode.getChild()).getRight(), ClauseType.Where));
            } else {
                unsupported.add(new UnsupportedClause(notNode,ClauseType.Where));
            }
            return false;
        }
        //filter DATAMODELID
        if (node instanceof SimpleComparisonNode) {
            // The left side of a simple comparison is cast to a column without a type check.
            ColumnNode elem = (ColumnNode)((SimpleComparisonNode)node).getLeft();
            if ( PropertyUtil.equalsIgnoreCase(elem.getName(),"DATAMODELID")) {
                // A DATAMODELID compared with a subquery cannot become a path value, so the whole
                // comparison is reported.
                if (((SimpleComparisonNode) node).getRight() instanceof SubqueryNode) {
                    unsupported.add( new UnsupportedClause (node,ClauseType.Where) );
                    return false;
                }
            }
        }

        filterOk = translateFilter(node);

        // Path keys for this table and operation; the lookup finds a mapping because passThrough
        // comes from isSupported in setSettings.
        String[] keys = TablePathMappings.PATHS.get(query.getTableName().toLowerCase()).get(operation);
        if (useDataModelId) {
            // A captured model id wins over the parameter-built path, but only when the whole
            // filter translated.
            if (filterOk && !PropertyUtil.isEmpty(dataModelId)) {
                tablePath = dataModelId;
            } else {
                tablePath = ConfigParser.buildPath(searchParams, keys, true);
            }
        }

        // Any remaining parameter reports the whole WHERE as unsupported and returns false, though
        // the path above was already built from the parameters.
        if (searchParams.size() > 0) {
            unsupported.add(new UnsupportedClause(node,ClauseType.Where));
            return false;
        }

        return filterOk;
    }

    /**
     * Walks the tree up to three times: saved search comparisons into savedSearchBuilder, the rest
     * into searchBuilder, then, if that worked, IS/IS NOT/LIKE tests into whereBuilder.
     */
    private void translateSearchWhere(QueryNode node) throws QueryException {
        if (PropertyUtil.toBoolean(settings.getProperty("other:savedsearch"),false)) {
            savedSearchMode = true;
            loadSearchParams();
        }

        if (savedSearchMode) {
            // appendPlainWhere writes only comparisons on search parameter fields; appendWhereTree
            // skips those same fields.
            savedSearchUsed = appendPlainWhere(node,savedSearchBuilder,false);
        }

        //ensure all fields translate and no error like unsupported comparison operator exist
        filterOk = appendWhereFlagged(node, searchBuilder, false, false);

        //append again to whereBuilder clauses that are not part of the search
        //will be used in where comand splunk.
        if (filterOk) {
            appendWhereFlagged(node,whereBuilder,false,true);
        }
        // In this mode the path comes from settings, not from WHERE values.
        tablePath = settings.getProperty("OTHER:TABLEPATH");
    }

    /**
     * Columns flagged other:issearchparam are keyed by their plain column name, while
     * hasSearchParam is queried with the name from buildFieldRef.
     */
    private void loadSearchParams() throws QueryException {
        ColumnDef[] properties = dataModel.getColumns();
        for (ColumnDef p: properties) {
            if (PropertyUtil.toBoolean(p.getProperty("other:issearchparam"),false)) {
                searchParamFields.put(p.getName(),p);
            }
        }
    }

    private boolean hasSearchParam(String name) {
        return searchParamFields.containsKey(name);
    }

    /**
     * Translates a where expression into search parameters, reporting unsupported parts.
     */
    private boolean translateFilter(QueryNode node) throws QueryException {
        //just supported AND
        if (node instanceof LogicalNode) {
            LogicalNode lnode = (LogicalNode)node;
            if (lnode.getOperator().equals(LogicalOperator.And)) {
                Boolean left = translateFilter(lnode.getLeft());
                Boolean right = translateFilter(lnode.getRight());
                return left && right;
            }
            return false;
        } else if (node instanceof ComparisonNode) {
            ComparisonNode compare = (ComparisonNode) node;
            FieldBinding fieldResolution = new FieldBinding();
            FieldBinding valueResolution = new FieldBinding();
            ComparisonOperator operator = compare.getOperator();
            // When the comparison cannot be resolved, a failed DATAMODELID also turns off the
            // id-based path, and only its right operand is reported.
            if (!ConfigParser.resolveComparison(compare, fieldResolution, valueResolution, dataModel, operator, "other:filtername")) {
                if (compare instanceof SimpleComparisonNode) {
                    ColumnNode elem = (ColumnNode)((SimpleComparisonNode)compare).getLeft();
                    if ( PropertyUtil.equalsIgnoreCase(elem.getName(),"DATAMODELID")) {
                        useDataModelId = false;
                        unsupported.add( new UnsupportedClause (compare.getRight(),ClauseType.Where) );
                    } else {
                        unsupported.add( new UnsupportedClause (compare,ClauseType.Where) );
                    }
                } else {
                    unsupported.add( new UnsupportedClause (compare, ClauseType.Where) );
                }
                return false;
            }

            // Besides EQUAL, only IN on DATAMODELID or sid passes (see isInFilter).
            if (!isInFilter(operator, compare) && !operator.equals(ComparisonOperator.EQUAL)) {
                unsupported.add( new UnsupportedClause (compare,ClauseType.Where) );
                return false;
            }

            // Mirror values are keyed here by column name, while appendPlainWhere keys them by the
            // translated field name.
            if (PropertyUtil.toBoolean(fieldResolution.column.getProperty("other:mirror"),false)) {
                mirrorFields.put(fieldResolution.column.getName(),valueResolution.text);
            }

            // An equality on DataModelId for the DataSets table, or on Id for the DataModels
            // table, only records the id and returns early, so it adds no search parameter and
            // does not trigger the check in translateWhere.
            if (operator.equals(ComparisonOperator.EQUAL) &&
                    ((PropertyUtil.equalsIgnoreCase(fieldResolution.column.getName(),"DataModelId") && PropertyUtil.equalsIgnoreCase(settings.getTableName(),"DataSets"))
                    || (PropertyUtil.equalsIgnoreCase(fieldResolution.column.getName(),"Id") && PropertyUtil.equalsIgnoreCase(settings.getTableName(),"DataModels"))) ) {
                this.dataModelId = valueResolution.text;
                return true;
            }

            // An empty name means the field is not a column, has no usable value, or, in
            // pass-through mode, is not flagged searchable.
            String name = buildFieldRef(fieldResolution, valueResolution);
            if (PropertyUtil.isEmpty(name)) {
                unsupported.add( new UnsupportedClause (compare,ClauseType.Where) );
                return false;
            }

            String value = valueResolution.getText();

            // Parameter names are lowercased; values keep their case.
            this.searchParams.add( new SearchParam(name.toLowerCase(),value) );

            if (useObjectNames) {
                if (fieldResolution.column.isKey() &&
                        PropertyUtil.isEmpty(fieldResolution.column.getForeignKey())) {
                    objectName = value;
                }

                if (name.equalsIgnoreCase("DATAMODELID")) {
                    // The last path segment names the data model, e.g. "apps/search/web" gives
                    // "web".
                    String parts[] = PropertyUtil.split(value,"/");
                    dataModelName = parts[parts.length-1]; //last one
                }

                // DELETE does not record the objectname binding, since it assigns no columns.
                if (!(this.operation.equals(SearchOperation.DELETE)) && name.equalsIgnoreCase("objectname")) {
                    fieldResolution.text = value;
                    columns.add(new ColumnBinding(name.toLowerCase(),fieldResolution));
                }
            }
        }
        return true;
    }

    /**
     * IN is accepted only on DATAMODELID or sid, compared ignoring case; the left side is cast to
     * a column.
     */
    private boolean isInFilter(ComparisonOperator op, ComparisonNode cop) {
        if (op.equals(ComparisonOperator.IN) &&
                (PropertyUtil.equalsIgnoreCase(((ColumnNode)cop.getLeft()).getName(), "DATAMODELID") ||
                 PropertyUtil.equalsIgnoreCase((((ColumnNode)cop.getLeft())).getName(),"sid"))) {
             return true;
        }
        return false;
    }

    //flag selects null/like clauses instead of comparisons
    private boolean appendWhereFlagged(QueryNode node, StringBuilder builder, Boolean negated, boolean flag) throws QueryException {
        return appendWhereTree(node, builder, negated, false, flag);
    }

    /**
     * Builds a parenthesised boolean expression into builder and returns whether each part
     * translated; the searchable argument is passed down unchanged.
     */
    private boolean appendWhereTree(QueryNode node, StringBuilder builder, Boolean negated, boolean searchable, boolean flag) throws QueryException {
        if (node instanceof LogicalNode) {
            LogicalNode lnode = (LogicalNode)node;
            StringBuilder lb = new StringBuilder();
            StringBuilder rb = new StringBuilder();

            // whereOnly before the children run; a higher count afterwards means one of them left
            // a test for the where stage.
            int deferred = whereOnly;

            Boolean left = appendWhereTree(lnode.getLeft(),lb,negated,searchable, flag);
            Boolean right = appendWhereTree(lnode.getRight(),rb,negated,searchable, flag);

            //an OR with parts for both the search and the where command cannot be split between them
            if (lnode.getOperator() == LogicalOperator.Or && whereOnly > deferred && (lb.length() != 0 || rb.length() != 0)) {
                unsupported.add(new UnsupportedClause(lnode,ClauseType.Where));
                return false;
            }

            String op =  " ";
            if (lnode.getOperator() == LogicalOperator.And) {
                op = " AND ";
            } else
            if (lnode.getOperator() == LogicalOperator.Or) {
                op = " OR ";
            }

            String middle = "";
            // op already has spaces, so the joiner gets doubled spaces, e.g. "(a = 1 )  AND  (b =
            // 2 )" inside the outer brackets.
            if (lb.length() != 0 && rb.length() != 0) {
                middle = " " + op + " ";
            }

            builder.append("(");
            if (lb.length() != 0) {
                builder.append("(" + lb + ")");
            }

            builder.append(middle);
            if (rb.length() != 0) {
                builder.append("(" + rb + ")");
            }

            builder.append(")");
            // With both sides empty only "()" was written; it is removed so a parent treats this
            // branch as empty.
            if (builder.toString().equals("()")) {
                builder.delete(0,builder.length());
            }

            return left && right;
        } else if (node instanceof NotNode) {
            //tricky processing of not's one child
            return appendWhereTree(((NotNode)node).getChild(),builder, true, searchable, flag);
        } else if (node instanceof ComparisonNode) {
            ComparisonNode compare = (ComparisonNode) node;
            FieldBinding fieldResolution = new FieldBinding();
            FieldBinding valueResolution = new FieldBinding();
            ComparisonOperator operator = compare.getOperator();
            if (!ConfigParser.resolveComparison(compare, fieldResolution, valueResolution, dataModel, operator, "other:filtername")) {
                unsupported.add(new UnsupportedClause(compare,ClauseType.Where));
                return false;
            }

            String name = buildFieldRef(fieldResolution, valueResolution);
            if (PropertyUtil.isEmpty(name)) {
                unsupported.add(new UnsupportedClause(compare,ClauseType.Where));
                return false;
            }

            //saved search parameters are handled by appendPlainWhere
            if (hasSearchParam(name)) {
                return true;
            }

            ColumnDef column = fieldResolution.getColumn();
            int type = column.getType();

            String value = valueResolution.getText();

            // IN values are appended after the value text and joined by commas, e.g. VARCHAR a and
            // b give "\"a\",\"b\"" once the trailing comma is dropped; an empty list leaves value
            // unchanged.
            if (operator.equals(ComparisonOperator.IN)) {
                List list = valueResolution.getValues();
                if (list.size() > 0) {
                    for (String v : (List<String>)list) {
                        if (type == Types.VARCHAR) {
                            value+="\""+escapeQuoted(v) + "\",";
                        } else
                        if (type == Types.TIMESTAMP ||
                                type == Types.TIME ||
                                type == Types.DATE) {
                            // Dates become epoch seconds, e.g. 1500 ms gives "1.500" after
                            // movePointLeft(3).
                            String millis = PropertyUtil.longToString(DateTimeParser.parse(v,false,true).getTimeInMillis());
                            String seconds = new java.math.BigDecimal(millis).movePointLeft(3).toPlainString();
                            value+=seconds+",";
                        } else {
                            value+=v + ",";
                        }
                    }
                    value = value.substring(0,value.length()-1);
                }
            }

            String clause = "";
            // flag false writes ordinary comparisons for the search stage; flag true writes only
            // null/like tests for the where stage.
            if (!flag) {
                clause = buildComparison(name,value,operator,type,negated);
            } else {
                clause = buildNullOrLikeClause(name,value,operator,type,negated);
            }

            builder.append(clause);

            //the where pass writes only is null, is not null and like; in the search pass an empty
            //clause is only fine for those, outside a NOT
            boolean isok = flag || !PropertyUtil.isEmpty(clause) || ((operator.equals(ComparisonOperator.IS) || operator.equals(ComparisonOperator.IS_NOT) || operator.equals(ComparisonOperator.LIKE)) && negated == false);

            if (!isok) {
                //don't change filterOk, what fails here is reported as unsupported
                unsupported.add(new UnsupportedClause(compare,ClauseType.Where));
            } else if (!flag && PropertyUtil.isEmpty(clause)) {
                // Counts tests left to the where stage, for the OR check above.
                whereOnly++;
            }

            return isok;
        }
        return true;
    }

    /**
     * Returns an empty string when negated or for any other operator, so a negated IS, IS NOT or
     * LIKE writes nothing to the where stage.
     */
    private String buildNullOrLikeClause(String name, String value, ComparisonOperator operator, int type, Boolean negated) {
            //construct like, is null, or is not null.
            StringBuilder builder  = new StringBuilder();

            if (!negated) {
                if (operator.equals(ComparisonOperator.IS)) {
                    builder.append(" isnull("+ name + ") ");
                } else
                if (operator.equals(ComparisonOperator.IS_NOT)) {
                    builder.append(" isnotnull("+ name + ") ");
                } else
                if (operator.equals(ComparisonOperator.LIKE)) {
                    // e.g. name host and pattern a%b give " like('host',\"a%b\") ".
                    builder.append(" like('" + name + "',\"" + escapeQuoted(value) + "\") ");
                }
            }
            return builder.toString();
    }

    //builds clauses only for saved search parameters
    private boolean appendPlainWhere(QueryNode node, StringBuilder builder,Boolean negated) throws QueryException {
        if (node instanceof LogicalNode) {
            LogicalNode lnode = (LogicalNode)node;
            StringBuilder lb = new StringBuilder();
            StringBuilder rb = new StringBuilder();
            Boolean left = appendPlainWhere(lnode.getLeft(),lb,negated);
            Boolean right = appendPlainWhere(lnode.getRight(),rb,negated);

            if (lb.length() != 0) {
                builder.append(lb).append(" ");
            }

            if (rb.length() != 0) {
                builder.append(rb);
            }
            return left && right;
        } else if (node instanceof NotNode) {
            //tricky processing of not's one child
            return appendPlainWhere(((NotNode)node).getChild(),builder,true);
        } else
        if (node instanceof ComparisonNode) {
            ComparisonNode compare = (ComparisonNode) node;
            FieldBinding fieldResolution = new FieldBinding();
            FieldBinding valueResolution = new FieldBinding();
            ComparisonOperator operator = compare.getOperator();
            if (!ConfigParser.resolveComparison(compare, fieldResolution, valueResolution, dataModel,operator,  "other:filtername")) {
                return false;
            }

            ColumnDef column = fieldResolution.getColumn();

            // hasSearchParam is given the same translated name that appendWhereTree checks, so
            // each comparison lands in exactly one of the two passes.
            String name = buildFieldRef(fieldResolution,valueResolution);
            if (PropertyUtil.isEmpty(name)) {
                return false;
            }

            //ignore fields that are not saved search parameters
            if (!hasSearchParam(name)) {
                return true;
            }

            int type = column.getType();

            String value = valueResolution.getText();
            if (value != null) {
                if (PropertyUtil.toBoolean(column.getProperty("other:mirror"),false)) {
                    mirrorFields.put(name,value);
                }
            }

            // earliest and latest are also sent as earliest_time and latest_time parameters.
            if (PropertyUtil.equalsIgnoreCase(name,"earliest")) {
                extraParams.put("earliest_time",value);
            } else
            if (PropertyUtil.equalsIgnoreCase(name,"latest")) {
                extraParams.put("latest_time",value);
            }

            String clause = buildComparison(name, value, operator, type, negated);
            builder.append(clause);

            // An empty clause fails unless the operator is IS or IS NOT.
            if (PropertyUtil.isEmpty(clause) &&
                    !operator.equals(ComparisonOperator.IS) &&
                        !operator.equals(ComparisonOperator.IS_NOT)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Formats one comparison; IN values arrive already formatted, other values are quoted or
     * converted by column type here.
     */
    private String buildComparison(String name, String value,
                                   ComparisonOperator operator,
                                   int type, Boolean negated) throws QueryException {
        StringBuilder builder = new StringBuilder();

        if (!operator.equals(ComparisonOperator.IN)) {
            // VARCHAR values are escaped and quoted with a trailing space, e.g. say "hi" becomes
            // "\"say \\\"hi\\\"\" "; dates become epoch seconds; other values just get a trailing
            // space.
            if (type == Types.VARCHAR) {
                value = "\""+escapeQuoted(value)+"\" ";
            } else
            if (type == Types.TIMESTAMP ||
                              type == Types.TIME ||
                              type == Types.DATE) {
                String millis = PropertyUtil.longToString(DateTimeParser.parse(value,false,true).getTimeInMillis());
                String seconds = new java.math.BigDecimal(millis).movePointLeft(3).toPlainString();
                value = seconds;
            } else {
                value+=" ";
            }
        }

        // A name containing a space is quoted, e.g. my field becomes "\"my field\"".
        if (name.indexOf(" ") != -1) {
            name = "\""+name+"\"";
        }

        if (!negated) {
            if (operator.equals(ComparisonOperator.EQUAL)) {
                // Saved search mode writes host="web" without spaces; otherwise host = "web" .
                builder.append(name + (savedSearchMode ? "=" : " = ")  + value);
            } else
            if (operator.equals(ComparisonOperator.SMALLER_EQUAL)) {
                builder.append(name + (savedSearchMode ? "<=" : " <= ")  + value);
            } else
            if (operator.equals(ComparisonOperator.BIGGER_EQUAL)) {
                builder.append(name + (savedSearchMode ? ">=" : " >= ")  + value);
            } else
            if (operator.equals(ComparisonOperator.NOT_EQUAL)) {
                builder.append(" NOT " + name + (savedSearchMode ? "=" : " = ")  + value);
            } else
            if (operator.equals(ComparisonOperator.SMALLER)) {
                builder.append(name + (savedSearchMode ? "<" : " < ")  + value);
            } else
            if (operator.equals(ComparisonOperator.BIGGER)) {
                builder.append(name + (savedSearchMode ? ">" : " > ") + value);
            } else
            if (operator.equals(ComparisonOperator.IN)) {
                builder.append(name + " IN (" + value + " ) ");
            }
        } else {
            // Negation flips the operator, e.g. NOT (x <= 5) gives "x > 5 " and NOT (x != 5) gives
            // "x = 5 "; IN, IS and LIKE have no negated form here and give an empty string.
            if (operator.equals(ComparisonOperator.EQUAL)) {
                builder.append(" NOT " + name + (savedSearchMode ? "=" : " = ")  + value);
            } else
            if (operator.equals(ComparisonOperator.SMALLER_EQUAL)) {
                builder.append(name + (savedSearchMode ? ">" : " > ") + value);
            } else
            if (operator.equals(ComparisonOperator.BIGGER_EQUAL)) {
                builder.append(name + (savedSearchMode ? "<" : " < ") + value);
            } else
            if (operator.equals(ComparisonOperator.NOT_EQUAL)) {
                builder.append(name + (savedSearchMode ? "=" : " = ") + value);
            } else
            if (operator.equals(ComparisonOperator.SMALLER)) {
                builder.append(name + (savedSearchMode ? ">=" : " >= ") + value);
            } else
            if (operator.equals(ComparisonOperator.BIGGER)) {
                builder.append(name + (savedSearchMode ? "<=" : " <= ") + value);
            }
        }

        return builder.toString();
    }

    /**
     * Throws if a required column is missing, a column is read-only, or an UPDATE targets a column
     * without OTHER:ALLOWUPDATE.
     */
    private void collectUpdateValues() throws QueryException {
        ArrayList<String> fieldsPassed = new ArrayList<String>();
        ColumnDef[] props = dataModel.getColumns();
        ArrayList<String> requiredFields = new ArrayList<String>();
        // Required columns come from OTHER:REQUIREUPDATE or OTHER:REQUIREINSERT, lowercased so
        // they match fieldsPassed.
        String key = this.operation.equals(SearchOperation.UPDATE)  ? "OTHER:REQUIREUPDATE" : "OTHER:REQUIREINSERT";
        for (ColumnDef f : props) {
            if (PropertyUtil.toBoolean(f.getProperty(key),false))  {
                requiredFields.add(f.getName().toLowerCase());
            }
        }

        for (FieldNode top : query.getColumns()) {
            try {
                String name = top.getName();

                // Recorded before any check, so a column that later fails still counts as passed.
                fieldsPassed.add(name.toLowerCase());

                ColumnDef column = dataModel.getColumn(name);

                FieldBinding field = new FieldBinding();
                field = (FieldBinding)ConfigParser.resolveLiteral((Literal)top.getValueNode(), field );
                field.column = dataModel.getColumn(name);

                String value = top.getAssignedValue().asString("");

                //LOWERCASE
                if (column.getType() == Types.BOOLEAN) {
                    value = value.toLowerCase();
                }

                if (column.isReadOnly()) {
                    throw Errors.create(393220, ErrorCategory.SQL, "'{0}' column can not be set or changed.",new Object[] {
                            name});
                }

                if (this.operation.equals(SearchOperation.UPDATE)) {
                    String allow = column.getProperty("OTHER:ALLOWUPDATE");
                    if (PropertyUtil.isEmpty(allow)) {
                        throw Errors.create(393220, ErrorCategory.SQL, "'{0}' column can not be changed.",new Object[] {
                                name});
                    }
                };

                if (!PropertyUtil.isEmpty(column.getProperty("other:filtername"))) {
                    name = column.getProperty("other:filtername");
                }

                // A custom column holds "k=v" pairs split on commas, e.g. "a=1,b=2" gives
                // custom.a=1 and custom.b=2.
                if (PropertyUtil.toBoolean(column.getProperty("OTHER:CUSTOM"),false)) {
                    String[] lines = PropertyUtil.toArray(PropertyUtil.tokenize(value,true,","));
                    for (String row: lines) {
                        String [] parts = PropertyUtil.toArray(PropertyUtil.tokenize(row,true,"="));
                        extraParams.put("custom."+parts[0],parts[1]);
                    }
                } else {
                    // The full DATAMODELID value is kept as dataModelId, while the parameter and
                    // binding get only its last segment, e.g. "x/y/z" sends "z".
                    if (name.equalsIgnoreCase("DATAMODELID")) {
                        this.dataModelId = value;
                        String parts [] = PropertyUtil.split(value,"/");
                        value = parts[parts.length-1];
                        dataModelName = value;
                        field.text = value;
                    }

                    // The parameter name is the filtername when one is set, lowercased.
                    extraParams.put(name.toLowerCase(),value);
                    columns.add(new ColumnBinding(name.toLowerCase(),field));
                }
            } catch (Exception ex) {
                // Every exception in the loop, including the errors raised above, is passed to
                // Errors.wrap.
                throw Errors.wrap(ex, ErrorCategory.SQL);
            }
        }

        if (this.operation.equals(SearchOperation.INSERT)) {
            if (PropertyUtil.equalsIgnoreCase(settings.getTableName(),"datamodels")) {
                // A new data model is sent with an empty JSON description.
                extraParams.put("description","{}");
            } else  if (useObjectNames) {
                searchParams.add(new SearchParam("DATAMODELID",dataModelName));
            }
        }

        // Missing names are joined with commas and the trailing comma is cut, e.g. name and type
        // give "name,type".
        String required_error = "";
        //now check if all required columns are set
        for (String req: requiredFields) {
            if (!fieldsPassed.contains(req)) {
                required_error+=req+",";
            }
        }

        if (!PropertyUtil.isEmpty(required_error)) {
            throw Errors.create(new ErrorInfo.Builder()
                    .code(393218)
                    .category(ErrorCategory.SQL)
                    .message(Errors.MESSAGES,"{0} column is required in INSERT statement.",required_error.substring(0,required_error.length()-1))
                    .property("exception.required_columns",required_error.substring(0,required_error.length()-1))
                    .build());
        }
    }

    /**
     * Starts from a copy of extraParams and adds each alias from SearchStatement.PARAM_ALIASES
     * that is not already present and has a non-empty setting under its uppercased name.
     */
    public Hashtable getCommandMap() {
        Hashtable map = getExtraParams();
        Enumeration names = SearchStatement.PARAM_ALIASES.keys();
        while (names.hasMoreElements()) {
            String name = (String)names.nextElement();
            if (map.containsKey(name)) continue; //when we already have this in extraParams

            String search = "";
            String where = "";
            String value = settings.getProperty(name.toUpperCase());

            boolean useSearchReplace = PropertyUtil.toBoolean(settings.getProperty("other:staticfile"),false);
            tableName = PropertyUtil.defaultIfEmpty(settings.getProperty("tablename"),"");

            if (!PropertyUtil.isEmpty(value)) {
                // Only the search entry is extended: its value, then savedsearch clauses, the
                // search and where filters, and last every piped command from commandBuilder.
                if (name.equalsIgnoreCase("search")) {
                    where = commandBuilder.toString();
                    if (savedSearchUsed) {
                        // For a static file the decoded other:search text replaces the value; if
                        // decoding fails it falls back to the savedsearch command.
                        if (useSearchReplace) {
                            String search_query = settings.getProperty("other:search");
                            try {
                                value = PropertyUtil.urlDecode(search_query);
                            } catch (QueryException e) {
                                if (this.logger != null) {
                                    this.logger.log(3, LogCategory.QUERY, "Failed to url decode search query. Falling back to saved search.");
                                }
                                //failed to decode. continue with savedsearch.
                                value = " savedsearch \""+tableName+"\" ";
                            }
                        } else {
                            value = " savedsearch \""+tableName+"\" ";
                        }
                        search+=" " + savedSearchBuilder.toString();
                    }

                    if (filterOk) {
                        // A filter made only of brackets and spaces, such as "( )", is skipped.
                        if (searchBuilder.length() > 0 &&
                                !PropertyUtil.equalsIgnoreCase(searchBuilder.toString().replace(" ","" ),"()")) {
                            //skip empty filter expressions like '()'
                            search+=" | search "+ searchBuilder.toString();
                        }

                        if (whereBuilder.length() > 0) {
                            search+=" | where " + whereBuilder.toString();
                        }
                    }
                }
                // e.g. value "search index=main" and filter "(a = 1 )" give "search index=main |
                // search (a = 1 ) | fields ...".
                map.put(name,value+search+where);
            }
        }
        return map;
    }

    /**
     * Returns a new table, so callers such as getCommandMap can add keys without changing
     * extraParams.
     */
    public Hashtable getExtraParams() {
        Hashtable copyExtra = new Hashtable();
        Enumeration e = extraParams.keys();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            copyExtra.put(name,(String)extraParams.get(name));
        }
        return copyExtra;
    }

    /**
     * Translates ORDER BY first (pass-through reports it as unsupported), then, outside
     * pass-through, appends fields, field removal, rename, dedup, fillnull, stats, eval, having
     * search and sort in that order; head and tail follow for every mode.
     */
    protected void translateSelect()  throws QueryException {
        SelectQuery select = (SelectQuery)this.query;
        NodeList<QueryNode> groupBy = select.getGroupBy();
        translateOrderBy(select.getOrderBy());
        if (!passThrough) {
            NodeList<FieldNode> subjects = select.getColumns();

            boolean selectAll = false;
            boolean groupProcessed = false;

            for (FieldNode top: subjects) {
                String name = fieldName(top);
                if (top instanceof AllColumnsNode) {
                    fieldNames.add("*");
                    selectAll = true;
                } else
                if (top instanceof ColumnNode) {
                    // A repeated column is listed once in fields and recorded as a duplicate.
                    if (!fieldNames.contains(name)) {
                        fieldNames.add(name);
                    } else {
                        duplicateFields.add(name);
                    }

                    if (top.hasAlias()) {
                        // Aliases are stored with the flag "true" so they appear in the rename
                        // command.
                        addRename(name, new String[] {top.getAlias(),"true"});
                    }

                    if (select.isDistinct()) {
                        dedupBuilder.append(name + " ");
                    }

                    boolean ok = matchesFirstField(top,groupBy);

                    setValid(isValid() && ok);
                } else if (top instanceof FunctionNode) {
                    FunctionNode function = (FunctionNode)top;
                    // buildFunction fills statsBuilder, renames and fieldNames as a side effect;
                    // the returned text is only used for dedup here.
                    String fname = buildFunction(function, false);

                    // A selected function that also appears in GROUP BY makes the query invalid.
                    if (containsFunction(function, groupBy)) {
                        this.setValid(false);
                    }

                    if (select.isDistinct()) {
                        dedupBuilder.append(fname + " ");
                    }

                    hasStatsFunction = true;
                }
            }

            if (fieldNames.size() > 0) {
                disableHeadIfFieldMatches(groupBy);

                commandBuilder.append(" | fields ");
                for (String name: fieldNames) {
                    if ("*".equals(name)) {
                        commandBuilder.append(name + " "); //without quotes to have this field on result too.
                    } else {
                        commandBuilder.append("\""+name+"\" ");
                    }
                    //copy values to other names using eval
                    if (renames.containsKey(name) &&
                            duplicateFields.contains(name)) {
                        if (evalBuilder.length() > 0) {
                            evalBuilder.append(" , ");
                        }
                        evalBuilder.append(name + "=" + renames.get(name)[0] + " ");
                    }
                }

                //translate having
                if (this.filterOk && isValid() && !selectAll) {
                    translateHaving(select.getHaving(),postSearchBuilder);
                    groupProcessed = true; //true means it was processed successfully in postSearchBuilder

                    for (QueryNode group: groupBy) {
                        String name = fieldName((FieldNode)group);
                        //check it to not add by clause twice
                        if (!PropertyUtil.contains(commandBuilder.toString(),name,true)) {
                            commandBuilder.append("\""+name+"\" ");
                        }
                    }
                }
            }

            //internal fields are removed unless the data model has a _raw column
            String fields_cmd = " | fields - index, user, eventtype, _bkt, _cd, _indextime, _kv, _raw, _serial, _si, _sourcetype, _subsecond ";

            try {
                // A missing _raw column either returns null or throws; both keep the removal of
                // internal fields.
                ColumnDef field = dataModel.getColumn("_raw");
                if (field != null) {
                    fields_cmd = "";
                }
            } catch (Exception ex) {

            }

            if (!skipDefaultFields) {
                commandBuilder.append(fields_cmd);
            }

            // " | rename " is 10 characters, so when no entry is flagged true it is cut off again.
            if (renames.size() > 0) {
                commandBuilder.append(" | rename ");
                int len = commandBuilder.length();
                Enumeration e = renames.keys();
                while (e.hasMoreElements()) {
                    String name = (String)e.nextElement();
                    String[] rename = renames.get(name);
                    if (PropertyUtil.toBoolean(rename[1],true)) {
                        commandBuilder.append(name+" AS " + rename[0] + " ");
                    }
                }

                if (commandBuilder.length() == len) {
                    commandBuilder.setLength(len-10); //delete empty rename
                }
            }

            // Nothing from dedup onward is written once the filter failed.
            if (this.filterOk) {
                if (dedupBuilder.length() > 0) {
                    commandBuilder.append(" | dedup " + dedupBuilder.toString());
                }

                if (isValid()) {
                    //having is translated here unless it was already processed with the fields
                    ConditionNode havingNode = select.getHaving();
                    if (!groupProcessed) {
                        translateHaving(havingNode, postSearchBuilder);
                    }

                    for (QueryNode group : groupBy) {
                        FieldNode field = (FieldNode)group;
                        // Group fields with spaces are quoted, e.g. "by host \"app name\" ".
                        byBuilder.append(quoteIfSpaced(fieldName(field))).append(" ");
                    }

                    // fillnull on the counted column runs before stats so count(*) on the first
                    // column also counts empty rows.
                    if (statsBuilder.length() > 0 && filterOk) {
                        String groupBy2 = byBuilder.length() > 0?"by " + byBuilder.toString():"";
                        if (!PropertyUtil.isEmpty(nullFillValue)) {
                            commandBuilder.append(" | fillnull " + nullFillValue);
                        }

                        commandBuilder.append(" | stats " + statsBuilder.toString() + groupBy2);
                    }
                }

                if (evalBuilder.length() > 0) {
                    commandBuilder.append(" | eval "+evalBuilder.toString());
                }

                if (postSearchBuilder.length() > 0) {
                    commandBuilder.append(" | search " + postSearchBuilder.toString());
                }

                if (sortBuilder.length() > 0) {
                    commandBuilder.append(" | sort 0 "+sortBuilder.toString());
                }
            }
        }

        //the limit applies to the sorted and aggregated rows
        applyHead(select.getLimit());
        setValid(isValid() && select.isTranslatable());
        applyTail(select.getOffset());

    }

    /**
     * With exactly one selected field, no function, and that field also a GROUP BY column
     * (ignoring case), the query is made invalid.
     */
    private void disableHeadIfFieldMatches(NodeList<QueryNode> groupBy) {
        if (fieldNames.size() == 1 &&
                !this.hasStatsFunction) {
             //a single selected field that is also grouped makes the query invalid
             for (QueryNode g: groupBy) {
                 if (g instanceof ColumnNode) {
                     if (PropertyUtil.equalsIgnoreCase(fieldNames.get(0),((ColumnNode)g).getName()))
                     this.setValid(false);
                 }
             }
         }
    }

    /**
     * Matches by function name only, ignoring case and arguments.
     */
    private boolean containsFunction(FunctionNode function, NodeList<QueryNode> groupBy) {
        for (QueryNode group: groupBy) {
            if (group instanceof FunctionNode) {
                if (PropertyUtil.equalsIgnoreCase(((FunctionNode)group).getName(),function.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first rename of a key wins; a later one copies via eval, e.g. a AS x then a AS y gives
     * "rename a AS x" and "eval y=x".
     */
    private void addRename(String key, String [] value) {
        if (!renames.containsKey(key)) {
            renames.put(key,value);
        } else {
            //same field renamed twice: copy values to the new name using eval
            if (evalBuilder.length() > 0) {
                evalBuilder.append(" , ");
            }
            evalBuilder.append(value[0] + "=" + renames.get(key)[0] + " ");
        }
    }

    //empty string when function cannot be applied to stats
    private String buildFunction(FunctionNode function, Boolean useOriginal) throws QueryException {
        StringBuilder name = new StringBuilder();

        // Only expr may have other than one argument; it becomes an eval assignment "alias=(...)"
        // and the empty return means no stats entry.
        if (function.getArguments().size() != 1) {
            if (PropertyUtil.equalsIgnoreCase(function.getName(),"expr")) {
                StringBuilder expr = new StringBuilder();
                appendExpression(expr,function);
                if (evalBuilder.length() > 0) {
                    evalBuilder.append(" , ");
                }
                evalBuilder.append(function.getAlias() + "=" + expr.toString() + " ");
                return "";
            } else {
                throw Errors.create(393220, ErrorCategory.SQL, "Function type is not supported.",new Object[] {});
            }
        }

        name.append(function.getName() + "(");

        FieldNode param = (FieldNode)function.getArguments().get(0);
        String paramName = fieldName(param);

        // For count(DISTINCT host) the inner function's argument is used, giving "count(host)" and
        // adding host to dedup; another inner function name stays as the field name.
        if (param instanceof FunctionNode) { //distinct
            FunctionNode function2 = (FunctionNode)param;
            param = (FieldNode)function2.getArguments().get(0);

            if (PropertyUtil.equalsIgnoreCase(paramName,"DISTINCT")) {
                paramName = fieldName(param);
                dedupBuilder.append(quoteIfSpaced(paramName) + " ");
            }
            name.append(quoteIfSpaced(paramName) + ")");
        } else
        if (param instanceof AllColumnsNode) {
            // count(*) counts _time when present, otherwise the first column, which is also set to
            // be filled with fillnull; any other function over * returns empty.
            if (PropertyUtil.equalsIgnoreCase(function.getName(), "count")) {
                if (dataModel.hasColumn("_time")) {
                    name.append("_time)");
                } else {
                    name.append(dataModel.getColumnName(0) + ")");
                    this.nullFillValue = dataModel.getColumnName(0);
                }
            } else {
                return "";
            }
        } else {
            name.append(quoteIfSpaced(paramName) + ")");
        }

        // A repeated expression is not added to stats again; addRename below then copies it to the
        // new alias with eval, e.g. count(x) AS a and count(x) AS b give "eval b=a".
        if (!renames.containsKey(name.toString())) {
            statsBuilder.append(name + " AS " + function.getAlias() + " ");

            // The argument field is kept in fieldNames so the fields command does not remove it
            // before stats.
            if (!(param instanceof AllColumnsNode)) {
                if (!fieldNames.contains(paramName)) {
                    fieldNames.add(paramName);
                } else {
                    duplicateFields.add(paramName);
                }
            }
        }

        // The flag "false" keeps stats expressions out of the rename command.
        String[] mapping = new String []{function.getAlias(),"false"};
        addRename(name.toString(), mapping);

        return (useOriginal?function.getAlias():name.toString());
    }

    //writes a binary expression as (left operator right)
    private void appendExpression(StringBuilder expr, FunctionNode function) throws QueryException {
        // Argument 0 holds the operator and arguments 1 and 2 the operands, e.g. ("+", a, 1) gives
        // "(a+1)"; nested functions recurse.
        expr.append("(");
        String left = expressionToString((QueryNode)function.getArguments().get(1));
        String operator = ((QueryNode)function.getArguments().get(0)).getNodeValue().getRaw().toString();
        String right = expressionToString((QueryNode)function.getArguments().get(2));
        expr.append(left);
        expr.append(operator);
        expr.append(right);
        expr.append(")");
    }

    /**
     * Node kinds other than column, literal or function give an empty string.
     */
    private String expressionToString(QueryNode node) throws QueryException {
        //a function node is a nested expression
        String exp = "";
        if (node instanceof ColumnNode) {
            exp = fieldName((ColumnNode)node);
        } else if (node instanceof Literal) {
            exp = ((Literal)node).getText();
        } else if (node instanceof FunctionNode) {
            StringBuilder exprInside = new StringBuilder();
            appendExpression(exprInside, (FunctionNode)node);
            exp = exprInside.toString();
        }
        return exp;
    }

    /**
     * A single-argument function sets hasFunction, which keeps isValid false until statsBuilder
     * has content.
     */
    public Boolean translateField(FieldNode field,SelectQuery select) throws QueryException {
        if (passThrough) {
            //just star field translates is fine
            return field instanceof AllColumnsNode;
        }

        if (!(field instanceof FunctionNode)) {
            //fails when first column already used and first column is different
            //then what is group by
            boolean ok = matchesFirstField(field,select.getGroupBy());

            setValid(isValid() && ok);
        } else {
            FunctionNode f = (FunctionNode)field;
            if (f.getArguments().size() != 1) {
                //expression is ok
                if (!PropertyUtil.equalsIgnoreCase(f.getName(), "expr")) {
                    return false;
                }
            } else {
                hasFunction = true;
            }
        }
        return isValid();
    }

    /**
     * In pass-through mode the list is reported as unsupported. Otherwise each item adds a key,
     * e.g. ORDER BY host DESC, "my field" gives "-host \"my field\" ".
     */
    public Boolean translateOrderBy(NodeList<OrderItem> orderBy) throws QueryException {
        if (passThrough) {
            unsupported.add(new UnsupportedClause(orderBy,ClauseType.OrderBy));
            return false;
        }

        for (OrderItem order: orderBy) {
            String sign = order.getDirection() == SortDirection.Asc ? "" : "-";
            String name = null;
            if (order.getExpression() instanceof FunctionNode) {
                if (((FunctionNode) order.getExpression()).hasAlias()) {
                    name = ((FunctionNode) order.getExpression()).getAlias();
                } else {
                    name = order.getText();
                }
            } else if (order.getExpression() instanceof FieldNode) {
                name = fieldName((FieldNode)order.getExpression());
            } else {
              name = order.getText();
            }
            sortBuilder.append(sign + quoteIfSpaced(name)+ " ");
        }
        return true;
    }

    /**
     * A limit of -1 means none; head is written only when the query is valid and the filter
     * translated, and the return tells whether it was.
     */
    public Boolean applyHead(int limit) throws QueryException {
        if (!passThrough && limit > -1) {
            if (isValid() && filterOk) {
                commandBuilder.append(" | head "+(limit));
                return true;
            }
        }
        return false;
    }

    public Boolean applyTail(int offset) throws QueryException {
        if (offsetAllowed) {
            commandBuilder.append(" | tail "+(offset));
            // The offset is also passed as a search parameter.
            this.searchParams.add(new SearchParam("offset", PropertyUtil.intToString(offset)));
            return true;
        }
        return false;
    }

    @Override
    public boolean translateOffset(QueryNode node) {
        try {
            // An offset needs an allowed limit and a value other than -1; a value that cannot be
            // read disables it without recording an unsupported clause.
            offsetAllowed = limitAllowed && node.getNodeValue().asInt(-1) != -1;
            if (!offsetAllowed) {
                //offset requires an allowed limit
                unsupported.add(new UnsupportedClause(node,ClauseType.Offset));
            }
        } catch (Exception ex) {
            offsetAllowed = false;
        }
        return offsetAllowed;
    }

    @Override
    public boolean translateLimit(QueryNode node) {
        //limit is not allowed once stats group by fields exist
        if (isValid() && !PropertyUtil.isEmpty(byBuilder.toString())) {
            limitAllowed = false;
        }

        if (!limitAllowed) {
            unsupported.add(new UnsupportedClause(node,ClauseType.Limit));
        }
        return limitAllowed;
    }

    /**
     * Translates a "having" expression into a search expression
     * and appends it to the given StringBuilder.
     */
    public Boolean translateHaving(QueryNode node, StringBuilder builder) throws QueryException {
        if (node == null) return true;

        if (passThrough) {
            unsupported.add(new UnsupportedClause(node,ClauseType.Having));
            return false;
        }

        if (node instanceof LogicalNode) {
            LogicalNode lnode = (LogicalNode)node;
            StringBuilder lb = new StringBuilder();
            StringBuilder rb = new StringBuilder();
            Boolean left = translateHaving(lnode.getLeft(),lb);
            Boolean right = translateHaving(lnode.getRight(),rb);

            String op =  " ";
            if (lnode.getOperator() == LogicalOperator.And) {
                op = " AND ";
            }

            if (lnode.getOperator() == LogicalOperator.Or) {
                op = " OR ";
            }

            String middle = "";
            if (lb.length() != 0 && rb.length() != 0) {
                middle = " " + op + " ";
            }

            builder.append("(");
            if (lb.length() != 0) {
                builder.append("("+lb+")");
            }

            builder.append(middle);
            if (rb.length() != 0) {
                builder.append("("+rb+")");
            }

            builder.append(")");

            boolean ok = (left && right);
            if (!ok) {
                unsupported.add(new UnsupportedClause(node,ClauseType.Having));
            }
            return ok;
        }

        if (node instanceof ComparisonNode) {
            ComparisonNode compare = (ComparisonNode) node;
            QueryNode field = compare.getLeft();
            Literal value = (Literal)compare.getRight();
            if (field instanceof FunctionNode) {
                // useOriginal true makes the clause use the alias, e.g. HAVING count(x) > 5 gives
                // "alias > 5 "; a new aggregate here is also added to stats.
                String name = buildFunction((FunctionNode)field, true);
                // The literal is cast to String and formatted by its own data type.
                String clause = buildComparison(name,(String)value.getLiteral(),compare.getOperator(),value.getDataType(),false);
                builder.append(clause);

                boolean ok = isValid();
                if (!ok) {
                    unsupported.add(new UnsupportedClause(node, ClauseType.Having));
                }
                return ok;
            } else {
                throw Errors.create(393220, ErrorCategory.SQL, "HAVING is supported only for aggregate functions",new Object[] {});
            }
        }

        // Node kinds other than logical or comparison are reported.
        unsupported.add(new UnsupportedClause(node, ClauseType.Having));
        return false;
    }

    //returns the field reference of a column comparison, or an empty string
    private String buildFieldRef(ResolvedOperand field, ResolvedOperand value) throws QueryException {
        Boolean valueOK = false;
        if (PropertyUtil.isEmpty(value.getText())) {
            if (value.getValues() != null) {
                valueOK = true;
            } else {
                //null always translates
                if (value.getKind().equals(ConfigParser.OperandKind.NULL)) {
                    valueOK = true;
                }
            }
        } else {
            valueOK = true;
        }

        if (field.getKind().equals(ConfigParser.OperandKind.COLUMN) && valueOK) {
            if (!passThrough) {
                return internalName(field.getColumn());
            } else {
                if (PropertyUtil.toBoolean(field.getColumn().getProperty("other:searchable"),false)) {
                    return field.getText();
                }
            }
        }

        return "";
    }

    /**
     * Column nodes other than * map to their internal name; a failed lookup falls back to the node
     * name, as do all other nodes.
     */
    private String fieldName(FieldNode field) {
        if (field instanceof ColumnNode) {
            //if it is not star
            if (! (field instanceof AllColumnsNode)) {
                try {
                    return internalName(dataModel.getColumn(field.getName()));
                } catch (QueryException ex) {
                }
            }
        }

        return field.getName();
    }

    /**
     * Returns the internal name of the column, or its name when none is set.
     */
    private String internalName(ColumnDef column) {
        // e.g. other:internalname "_time" for column Timestamp gives "_time".
        return PropertyUtil.defaultIfEmpty(column.getProperty("other:internalname"),column.getName());
    }
    
    //escapes backslashes and double quotes for a double-quoted search string
    private String escapeQuoted(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added before quotes are not doubled again,
        // e.g. a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private String quoteIfSpaced(String value) {
        if (value.indexOf(" ") != -1) {
            return "\""+value+"\"";
        }
        return value;
    }

    /**
     * Without GROUP BY anything matches. A function is compared by its first argument, and only
     * against the first non-function group item, by alias or else name, ignoring case; a group of
     * only functions gives false.
     */
    private boolean matchesFirstField(FieldNode field,NodeList<QueryNode> groupBy) {
        if (groupBy.size() == 0) return true;

        //check that aggregate function and first field match group by.
        if (field instanceof FunctionNode) {
            field = (FieldNode)((FunctionNode)field).getArguments().get(0);
        }

        for (int i=0;i<groupBy.size();i++) {
            FieldNode g = (FieldNode)groupBy.get(i);
            if (!(g instanceof FunctionNode)) {
                return PropertyUtil.equalsIgnoreCase(PropertyUtil.defaultIfEmpty(field.getAlias(),field.getName()),PropertyUtil.defaultIfEmpty(g.getAlias(),g.getName()));
            }
        }
        return false;
    }

    //check static path map for support of the table
    public static boolean isSupported(QueryContext query) {
        // The table name is lowercased before the lookup.
        return (TablePathMappings.PATHS.get(query.getTableName().toLowerCase())) != null;
    }

    //a simple search is one command, with no pipe outside quotes
    public static boolean isSimpleSearch(String search) {
        return SearchParser.splitCommands(search).length == 1;
    }

    public List<UnsupportedClause> getUnsupported() {
        // Returns the live list, so entries added by later translation calls show up in it.
        return unsupported;
    }

    public Hashtable<String,String> getMirrorFields() {
        // Returns the live table, not a copy.
        return this.mirrorFields;
    }

    public ArrayList<ColumnBinding> getColumns() {
        return columns;
    }

    @Override
    public void setDataModel(DataModelDef dataModel) {
        this.dataModel = dataModel;
    }

    public Boolean getUseObjectNames() {
        return useObjectNames;
    }

    public void setUseObjectNames(Boolean useObjectNames) {
        this.useObjectNames = useObjectNames;
    }

    @Override
    public void setSettings(TableSettings settings) {
        // Also chooses the mode: pass-through exactly when the table has a static path mapping.
        this.settings = settings;
        passThrough = isSupported(query);
    }

    public Boolean getPassThrough() {
        return passThrough;
    }

    public String getObjectName() {
        return this.objectName;
    }

    public boolean isValid() {
        //a selected function without built stats makes the query invalid
        if (hasFunction && (statsBuilder == null || statsBuilder.length() == 0)) {
            valid = false;
        }
        return valid;
    }

    public void setSkipDefaultFields(boolean doNotApply) {
        this.skipDefaultFields = doNotApply;
    }

    private void setValid(boolean valid) {
        // Overwrites the flag; callers AND the new value with isValid() so a false is kept.
        this.valid = valid;
    }

    public Hashtable<String, String[]> getRenames() {
        return renames;
    }

    public void setLogger(DriverLogger logger) {
        this.logger = logger;
    }
    
    /**
     * Pairs a lowercased parameter name with the resolved field and its value text; as an inner
     * class each instance also holds a reference to its builder.
     */
    public class ColumnBinding {
        public FieldBinding binding;
        public String name;

        public ColumnBinding(String name, FieldBinding binding) {
            this.name = name;
            this.binding = binding;
        }
    }
}
