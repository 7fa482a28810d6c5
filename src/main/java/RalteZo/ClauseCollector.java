/*
 * Inspects a parsed select statement once, from the constructor, and records each construct that
 * keeps it from full support: unions, aggregate or computed select items, unsupported sources or
 * where conditions, joins, grouping, having, ordering, limit and offset. Each finding lowers the
 * shared state to None and files the offending node, or null, under its ClauseType in the clauses
 * table. The state starts at Partial, so a statement with none of these constructs reports Partial
 * with an empty table.
 */
package RalteZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

//
//  Collaborates in finding the presence of unsupported clauses in Splunk SPL queries.
//
class ClauseCollector implements ClauseInfo {
	
	/**
	 * Only None is ever set by collect, and setState will not raise None or Partial to Complete,
	 * so the result is Partial or None.
	 */
	private SupportLevel state = SupportLevel.Partial;
    /**
     * Keyed by clause type; a key can map to an empty list when the finding had no node to record,
     * as Union and Having always do.
     */
    Hashtable<ClauseType,List<Object>> clauses = new Hashtable<ClauseType,List<Object>>();
    
    public ClauseCollector (StatementInfo query) {
		collect(query);
	}

	@Override
	public SupportLevel getState() {
		return this.state;
	}

	@Override
	public List<Object> getTables() {
		return null;
	}

	@Override
	public Hashtable<Object,Object> getParameters() {
		return null;
	}

	@Override
	public Hashtable<ClauseType,List<Object>> getClauses() {
		return clauses;
	}

	private void collect(StatementInfo query) {

		// A null statement or one without a block leaves the state at Partial and the table empty.
		if (query == null || query.getQuery().getBlock() == null) {
			return;
		}
		SelectQuery selectQuery = query.getQuery();

		QueryBlock select = selectQuery.getBlock();

		if (select instanceof UnionBlock) {
			setState (SupportLevel.None);
			addClause (null, ClauseType.Union);
		}
		else if (select instanceof SelectBlock) {
			// check for subselects or other items.
			for (FieldNode si : ((SelectBlock) select).getItems()) {
				// if not basic fields
				if (!isPlainItem (si)) {	
					setState (SupportLevel.None);
					addClause (si, ClauseType.SubSelect);	
				}
			}
		}
		else if (!isSupported (select.getSource())) {
			setState (SupportLevel.None);
			addClause (select.getSource(), ClauseType.SubSelect);
		}

		for (JoinClause join : select.getJoins()) {
			setState (SupportLevel.None);
			addClause (join, ClauseType.Join);
		}
		
		// where clause must be supported
		if (select.getWhere() != null && !isSupported (select.getWhere())) {
			setState (SupportLevel.None);
			addClause (null, ClauseType.Where);
		}
		
		if( select.getGroupBy() != null) {
			for( QueryNode f: select.getGroupBy() ) {
				setState (SupportLevel.None);
				addClause (f, ClauseType.Grouping);
			}
		}

		// if having clause
		if (select instanceof SelectBlock) {
			if ( ((SelectBlock)select).getHaving() != null) {
				setState (SupportLevel.None);
				addClause (null, ClauseType.Having);
			}
		}
		
		if( select.getOrderBy() != null ) {
			for( OrderItem order: select.getOrderBy() ) {
				setState (SupportLevel.None);
				addClause (order, ClauseType.OrderBy);
			}
		}

		if ( select.getLimit() != null) {
			setState (SupportLevel.None);
			addClause (select.getLimit(), ClauseType.Limit);
		}

		if ( select.getOffset() != null) {
			setState (SupportLevel.None);
			addClause (select.getOffset(), ClauseType.Offset);
		}
	}

	private boolean isPlainItem (FieldNode item) {

		// if there is an aggregate function
		if (item.isAggregate()) {
			return false;
		}
		
		if (item.isComputed()) {
			return false;
		}

		return true;
	}

	/**
	 * Returns false on the first rejected leaf: logical nodes recurse into children that are
	 * ConditionNodes and ignore other children, and comparisons other than IN, EQUAL or LIKE pass
	 * only when their text is exactly "PREDICT TRUE". For example, a AND (b IN c) fails on its
	 * right branch when c is neither a Literal nor an ExpressionList. Any other node type counts
	 * as supported.
	 */
	private boolean isSupported (ConditionNode node) {
		
		// both sides of a logical node must be supported
		if (node instanceof LogicalNode) {
			LogicalNode logicalNode = (LogicalNode)node;
			QueryNode leftChild = logicalNode.getLeft();
			if (leftChild instanceof ConditionNode && !isSupported ((ConditionNode)leftChild)) {
				return false;
			}
			QueryNode rightChild = logicalNode.getRight();
			if (rightChild instanceof ConditionNode && !isSupported ((ConditionNode)rightChild)) {
				return false;
			}
		} 
		// IN needs a value or a list on its right side
		else if (node instanceof ComparisonNode) {
			ComparisonNode compNode = (ComparisonNode)node;
			
			if (ComparisonOperator.IN == compNode.getOperator()) {
				QueryNode rightChild = compNode.getRight();
				if (!(rightChild instanceof Literal) && !(rightChild instanceof ExpressionList)) {
					// Only a rejected IN records its own node; other rejections leave just the
					// caller's null entry.
					addClause (compNode, ClauseType.Where);	
					return false;
				} 
				return true;
			} else if (ComparisonOperator.EQUAL != compNode.getOperator() && ComparisonOperator.LIKE != compNode.getOperator()) {
				// check for predict
				if ("PREDICT TRUE".equals (compNode.getText())) {
					return true;
				}
				return false;
			}
		}

		return true;
	}


	private void setState (SupportLevel newState) {
		if (newState == SupportLevel.Partial) {
			// if there is already a none. Partial will not downgrade state.
			if (this.state == SupportLevel.None) {
				return;	
			} 
		}
		// never downgrade
		else if (newState == SupportLevel.Complete) {
			if (this.state == SupportLevel.None ||
					this.state == SupportLevel.Partial) {
				return;	
			} 
		}

		this.state = newState;
	}

	/**
	 * Creates the list on first use even for a null clause, so the type appears as a key holding
	 * whatever nodes were found.
	 */
	private void addClause (Object clause, ClauseType type) {
		List<Object> list;
		if (!this.clauses.containsKey (type)) {
			list = new ArrayList<Object>();
			clauses.put (type, list);
		} else {
			list = clauses.get (type);
		}
		
		if (clause != null) {
			list.add (clause);	
		}
	}

}
