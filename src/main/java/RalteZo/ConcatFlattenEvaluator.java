/*
 * Rule of type ConcatFlatten that runs a FlattenProcessor on the node, which must be a TableNode,
 * and decides matching through isApplicable.
 */
package RalteZo;

import java.util.List;

final class ConcatFlattenEvaluator extends OperationRule{
	public ConcatFlattenEvaluator(QueryNode node,List<Exception> exceptions){
		super(OperationType.ConcatFlatten,node,exceptions);
	}
	@Override
	public void applyTo(TreeNode node,RuleContext context){
		new FlattenProcessor(null,settings).apply((TableNode)node,errors,context);
	}
	@Override
	protected boolean matches(TreeNode node){
		return isApplicable(node);
	}
}
