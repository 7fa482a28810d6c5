/*
 * Rewrites criteria trees before handing each node on to the base CriteriaRewriter. Escape
 * functions named 'fn NAME' lose their prefix and some are renamed, and TIMESTAMPADD and
 * TIMESTAMPDIFF also get their unit keyword turned into a string literal. A comparison with a
 * date-literal function that DateLiterals can resolve is rewritten against that range's bounds.
 * When an option is on, a CAST to TIMESTAMP compared with '1899-12-30 ' literals first becomes a
 * TIME comparison. settings must be set before rewriteFunction runs, because it reads settings
 * without a null check.
 */
package RalteZo;

import java.sql.Types;

public class SplunkQueryRewriter extends CriteriaRewriter {
    protected OptionMap settings;

    public void setSettings(OptionMap settings) {
        this.settings = settings;
    }

    @Override
    protected FunctionNode rewriteFunction(FunctionNode call)
        throws Exception
    {
        // Only escape-syntax FunctionCall nodes are changed, and only while AllowScalarFunctions
        // is on, which it is by default.
        if (settings.getBoolean(OptionKey.AllowScalarFunctions, true)
            && (call instanceof FunctionCall)
            && (((FunctionCall)call).isEscapeFunction() == true))
        {
            String originalName = call.getName();
            String newName = "";

            // Map functions to equivalent Splunk functions
            NodeList arguments = ((FunctionCall)call).getArguments();
            // Every 'fn X' name loses its three-character prefix, whether or not it is mapped: 'fn
            // UCASE' becomes UPPER, while 'fn CONCAT' becomes plain CONCAT.
            if (originalName.startsWith("fn ")) {
                newName = originalName.substring(("fn ").length(), originalName.length());

                if (PropertyUtil.equalsIgnoreCase("UCASE", newName)) {
                    newName = "UPPER";
                } else if (PropertyUtil.equalsIgnoreCase("LCASE", newName)) {
                    newName = "LOWER";
                } else if (PropertyUtil.equalsIgnoreCase("TIMESTAMPADD", newName)) {
                    newName = "DATEADD";
                    // mapTimestampUnit edits the shared arguments list in place, so the new call
                    // built below carries the mapped unit.
                    mapTimestampUnit(arguments);
                } else if (PropertyUtil.equalsIgnoreCase("TIMESTAMPDIFF", newName)) {
                    newName = "DATEDIFF";
                    mapTimestampUnit(arguments);
                }
            }

            // newName is still empty only when the name lacked the 'fn ' prefix, and then the
            // original node is kept.
            if (!PropertyUtil.isEmpty(newName)) {
                call = new FunctionCall(newName, call.getQualifier(), arguments, ((FunctionCall)call).getOptions());
            }
        }

        // A renamed call still goes through the base rewriting.
        return super.rewriteFunction(call);
    }

    @Override
    protected ConditionNode rewriteCondition(ConditionNode condition)
        throws Exception
    {
        // Only comparisons are rewritten. fixCastDate runs first, behind an option that defaults
        // to false, and rewriteComparison then works on its result.
        if (condition instanceof ComparisonNode) {
            if (settings != null && settings.getBoolean("EnablePowerBICriteriaModifier", false)) {
                condition = fixCastDate((ComparisonNode)condition);
            }
            condition = rewriteComparison((ComparisonNode)condition);
        }
        return super.rewriteCondition(condition);
    }

    // Replace date literal functions in comparisons with their range bounds
    protected ConditionNode rewriteComparison(ComparisonNode node)
        throws Exception
    {
        // result stays null when no branch applies, and in that case the original node is
        // returned.
        ConditionNode result = null;
    	ComparisonOperator operator = node.getOperator();
        Expression left = node.getLeft();
        Expression right = node.getRight();
        Literal bound1 = null;
        Literal bound2 = null;
        boolean matched1 = false;
        boolean matched2 = false;

        // For a < b, a date function on the left becomes its range end with the operator relaxed
        // to <=, and one on the right becomes its range start with < kept. For example, f < X
        // becomes end <= X, and X < f becomes X < start.
        if (operator == ComparisonOperator.SMALLER) {
			if (left instanceof FunctionCall) {
				DateRange range = DateLiterals.resolve((FunctionCall)left, settings);
				if (range != null) {
					bound1 = range.getEnd();
					matched1 = true;
				}
			}
			if (right instanceof FunctionCall) {
				DateRange range = DateLiterals.resolve((FunctionCall)right, settings);
				if (range != null) {
					bound2 = range.getStart();
					matched2 = true;
				}				
			}
			
			if (matched1 && !matched2) {
				result = new ComparisonNode(bound1, ComparisonOperator.SMALLER_EQUAL, node.getQuantifier(), right, node.getEscape());
			}else if (!matched1 && matched2) {
				result = new ComparisonNode(left, operator, node.getQuantifier(), bound2, node.getEscape());		
			}else if (matched1 && matched2) {
				// When both sides resolve, the left range end is compared against the right range
				// start.
				result = new ComparisonNode(bound1, ComparisonOperator.SMALLER_EQUAL, node.getQuantifier(), bound2, node.getEscape());	
			}
        }else if (operator == ComparisonOperator.BIGGER){
			if (left instanceof FunctionCall) {
				DateRange range = DateLiterals.resolve((FunctionCall)left, settings);
				if (range != null) {
					bound1 = range.getStart();
					matched1 = true;
				}
			}
			if (right instanceof FunctionCall) {
				DateRange range = DateLiterals.resolve((FunctionCall)right, settings);
				if (range != null) {
					bound2 = range.getEnd();
					matched2 = true;
				}				
			}
			
			if (matched1 && !matched2) {
				result = new ComparisonNode(bound1, operator, node.getQuantifier(), right, node.getEscape());
			}else if (!matched1 && matched2) {
				result = new ComparisonNode(left, ComparisonOperator.BIGGER_EQUAL, node.getQuantifier(), bound2, node.getEscape());		
			}else if (matched1 && matched2) {
				result = new ComparisonNode(bound1, ComparisonOperator.BIGGER_EQUAL, node.getQuantifier(), bound2, node.getEscape());	
			}
        }else if (operator == ComparisonOperator.EQUAL){
			if (left instanceof FunctionCall) {
				DateRange range = DateLiterals.resolve((FunctionCall)left, settings);
				if (range != null) {
					bound1 = range.getStart();
					bound2 = range.getEnd();
					matched1 = true;
				}
			}
			if (right instanceof FunctionCall) {
				DateRange range = DateLiterals.resolve((FunctionCall)right, settings);
				if (range != null) {
					bound1 = range.getStart();
					bound2 = range.getEnd();
					matched2 = true;
				}				
			}
			
			if (matched1 && !matched2) {
				ComparisonNode lowerCheck = new ComparisonNode(right, ComparisonOperator.BIGGER_EQUAL, node.getQuantifier(), bound1, node.getEscape());
				ComparisonNode upperCheck = new ComparisonNode(right, ComparisonOperator.SMALLER, node.getQuantifier(), bound2, node.getEscape());
				result = new LogicalNode(lowerCheck, LogicalOperator.And, upperCheck);
			}else if (!matched1 && matched2) {
				ComparisonNode lowerCheck = new ComparisonNode(left, ComparisonOperator.BIGGER_EQUAL, node.getQuantifier(), bound1, node.getEscape());
				ComparisonNode upperCheck = new ComparisonNode(left, ComparisonOperator.SMALLER, node.getQuantifier(), bound2, node.getEscape());
				result = new LogicalNode(lowerCheck, LogicalOperator.And, upperCheck);
			}else if (matched1 && matched2) {
				// Two date functions compared for equality are rejected instead of rewritten.
				throw Errors.unsupported("Equals is not supported in date literals.");
			}        	
        }
        
        if (result != null) {
        	return result;
        }else {
        	return node;
        }
    }

    /**
     * copyOf relies on this public no-argument constructor.
     */
    public SplunkQueryRewriter() {
    }

    /**
     * Creates a fresh instance of the original's runtime class through its no-argument
     * constructor. settings is not copied from the original, and a null original gives null.
     */
    public static SplunkQueryRewriter copyOf(SplunkQueryRewriter original)
        throws Exception
    {
        if (original == null) {
            return null;
        }
        else {
            Class klazz = original.getClass();
            return (SplunkQueryRewriter)klazz.newInstance();
        }
    }

    /**
     * Replaces a leading keyword unit with a lower-case string literal in place, e.g. SQL_TSI_DAY
     * becomes 'day'. A null or empty list, a first argument that is not a keyword, or an unknown
     * unit leaves args untouched.
     */
    private void mapTimestampUnit(NodeList<Expression> args) {
        if (args != null && args.size() > 0 && args.get(0) instanceof KeywordNode) {
            String unit = ((KeywordNode) args.get(0)).getName();
            String mappedUnit = "";

            if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_FRAC_SECOND")) {
                mappedUnit = "millisecond";
            } else if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_SECOND")) {
                mappedUnit = "second";
            } else if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_MINUTE")) {
                mappedUnit = "minute";
            } else if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_HOUR")) {
                mappedUnit = "hour";
            } else if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_DAY")) {
                mappedUnit = "day";
            } else if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_WEEK")) {
                mappedUnit = "week";
            } else if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_MONTH")) {
                mappedUnit = "month";
            } else if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_QUARTER")) {
                mappedUnit = "quarter";
            } else if (PropertyUtil.equalsIgnoreCase(unit, "SQL_TSI_YEAR")) {
                mappedUnit = "year";
            }

            if (!PropertyUtil.isEmpty(mappedUnit)) {
                args.set(0, new Literal(LiteralType.STRING, mappedUnit));
            }
        }
    }

    /**
     * A CAST to TIMESTAMP compared with literals all starting "1899-12-30 " becomes a
     * comparison of the uncast field with CAST(time part AS TIME). E.g. '1899-12-30 08:15:00'
     * becomes CAST('08:15:00' AS TIME).
     */
    private static ComparisonNode fixCastDate(ComparisonNode node) throws Exception {
        Expression left = node.getLeft();
        Expression right = node.getRight();

        // Only a CAST on the left, compared with a single literal or an expression list on the
        // right, qualifies; anything else returns the node as is.
        if (left instanceof FunctionCall
        		&& PropertyUtil.equalsIgnoreCase("CAST", ((FunctionCall) left).getName())
        		&& (right instanceof Literal || right instanceof ExpressionList)) {
            FunctionCall castCall = (FunctionCall) left;
            // The CAST needs at least a value and a type, the same two-argument shape built below,
            // and CastHelper's first type code must be TIMESTAMP.
            if (castCall.getArguments().size() >= 2 && CastHelper.getTypeCodes(castCall)[0] == Types.TIMESTAMP) {
                Expression datetimeField = (Expression) castCall.getArguments().get(0);
                
            	Expression newRight;
                if (right instanceof Literal) {
                	// A single literal without the prefix cancels the rewrite.
                	if (!(((Literal)right).getValue().startsWith("1899-12-30 "))) {
                		return node;
                	}else {
                        Literal rightString = (Literal) right;
                        NodeList castArgs = new NodeList();
                        castArgs.add(new Literal(LiteralType.STRING, rightString.getValue().substring("1899-12-30 ".length())));
                        castArgs.add(new Literal(LiteralType.STRING, "TIME"));
                        newRight = new FunctionCall("CAST", castArgs);  
                	}
                } else if (right instanceof ExpressionList) {
                	ExpressionList rightList = (ExpressionList)right;
                	Expression[] items = new Expression[rightList.getItems().length];
                	// Every list item must be a prefixed literal, and one item that is not returns
                	// the original node, so a list is never half converted.
                	for (int i = 0;i < rightList.getItems().length;i++) {
                		Expression originalItem = rightList.getItems()[i];
                		
                		if ((originalItem instanceof Literal) && (((Literal)originalItem).getValue().startsWith("1899-12-30 "))) {
                            Literal itemString = (Literal)originalItem;
                            NodeList castArgs = new NodeList();
                            castArgs.add(new Literal(LiteralType.STRING, itemString.getValue().substring("1899-12-30 ".length())));
                            castArgs.add(new Literal(LiteralType.STRING, "TIME"));
                            items[i] = new FunctionCall("CAST", castArgs);  
                		}else {
                			return node;
                		}
                	}
                	newRight = new ExpressionList(items);
                }else {
        			return node;               	
                }

                // The new node compares the uncast field and keeps the original operator,
                // quantifier and escape.
                node = new ComparisonNode(datetimeField, node.getOperator(), node.getQuantifier(), newRight, node.getEscape());
            }
        }

        return node;
    }
}
