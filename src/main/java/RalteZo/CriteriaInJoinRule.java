/*
 * An optimizer rule that matches when isApplicable accepts the context, and applies by handing it,
 * cast to JoinExpression, to a new CriteriaMover along with the tree top and the error list.
 */
package RalteZo;

import java.util.List;

final class CriteriaInJoinRule extends OptimizerRule
{
	
	public CriteriaInJoinRule(QueryBuilder qb, List<Exception> issues)
	{
		super(RuleType.CriteriaInJoin, qb, issues);
	}

	@Override
	public void applyRule(QueryContext qc, TreeNode top)
	{
		new CriteriaMover(null, builder).moveCriteria((JoinExpression) qc, errors, top);
	}

	@Override
	protected boolean matchesRule(QueryContext qc)
	{
		return(isApplicable(qc));
	}
	
}
