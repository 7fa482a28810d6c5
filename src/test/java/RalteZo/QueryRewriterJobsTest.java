/*
 * Checks SplunkQueryRewriter on single comparisons: renaming escape functions down through nested
 * arguments, turning date-range functions into comparisons built from the current year, the
 * PowerBI cast fix and copyOf. rewriter() sets the settings before any rewrite.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import org.junit.jupiter.api.Test;

/** SplunkQueryRewriter run by the criteria walker on hand-built conditions (job Q4). */
class QueryRewriterJobsTest {

    static NodeList args(Expression... items) {
        NodeList list = new NodeList();
        for (Expression item : items) {
            list.add(item);
        }
        return list;
    }

    static ComparisonNode compare(Expression left, ComparisonOperator op, Expression right) {
        // Both extra arguments of ComparisonNode stay null; only the two sides and the operator
        // matter here.
        return new ComparisonNode(left, op, null, right, null);
    }

    static SplunkQueryRewriter rewriter(OptionMap settings) {
        SplunkQueryRewriter rewriter = new SplunkQueryRewriter();
        rewriter.setSettings(settings);
        return rewriter;
    }

    @Test
    void escapeFunctionsAreRenamed() throws Exception {
        ColumnNode col = new ColumnNode("t", null, null);
        // TIMESTAMPADD is nested in UCASE, so the rewrite must reach inner arguments: UCASE
        // becomes UPPER, TIMESTAMPADD becomes DATEADD, and the SQL_TSI_DAY keyword becomes the
        // literal "day".
        FunctionCall add = new FunctionCall("fn TIMESTAMPADD", null, args(new KeywordNode("SQL_TSI_DAY"), new Literal(LiteralType.NUMBER, "1"), col), FunctionNode.ESCAPE);
        FunctionCall upper = new FunctionCall("fn UCASE", null, args(add), FunctionNode.ESCAPE);
        ComparisonNode result = (ComparisonNode) rewriter(new OptionMap()).rewrite(compare(upper, ComparisonOperator.EQUAL, new Literal(LiteralType.STRING, "X")));
        FunctionCall renamed = (FunctionCall) result.getLeft();
        assertEquals("UPPER", renamed.getName());
        assertTrue(renamed.isEscapeFunction());
        FunctionCall dateAdd = (FunctionCall) renamed.getArguments().get(0);
        assertEquals("DATEADD", dateAdd.getName());
        assertEquals("day", ((Literal) dateAdd.getArguments().get(0)).getValue());

        OptionMap off = new OptionMap();
        // With AllowScalarFunctions off, the rewrite returns the very same function node.
        off.put(OptionKey.AllowScalarFunctions, false);
        FunctionCall kept = new FunctionCall("fn LCASE", null, args(col), FunctionNode.ESCAPE);
        assertSame(kept, ((ComparisonNode) rewriter(off).rewrite(compare(kept, ComparisonOperator.EQUAL, col))).getLeft());
    }

    @Test
    void dateLiteralsBecomeRanges() throws Exception {
        int year = LocalDate.now().getYear();
        ColumnNode col = new ColumnNode("_time", null, null);
        LogicalNode range = (LogicalNode) rewriter(new OptionMap()).rewrite(compare(col, ComparisonOperator.EQUAL, new FunctionCall("THIS_YEAR", args())));
        // THIS_YEAR under equality becomes a half-open range from January 1 of this year to
        // January 1 of the next.
        assertEquals("(_time >= " + year + "-01-01 00:00:00 AND _time < " + (year + 1) + "-01-01 00:00:00)", range.getText());

        // the count comes from the call's argument; x > F becomes x >= end(F)
        ConditionNode after = rewriter(new OptionMap()).rewrite(compare(col, ComparisonOperator.BIGGER,
                new FunctionCall("NEXT_N_YEARS", args(new Literal(LiteralType.NUMBER, "2")))));
        assertEquals("_time >= " + (year + 3) + "-01-01 00:00:00", after.getText());

        // Functions on both sides leave no column to build a range on, so the rewrite fails.
        assertThrows(QueryException.class, () -> rewriter(new OptionMap()).rewrite(compare(new FunctionCall("THIS_YEAR", args()),
                ComparisonOperator.EQUAL, new FunctionCall("THIS_WEEK", args()))));
    }

    @Test
    void powerBiCastFix() throws Exception {
        OptionMap settings = new OptionMap();
        settings.put("EnablePowerBICriteriaModifier", "true");
        ColumnNode col = new ColumnNode("start", null, null);
        FunctionCall cast = new FunctionCall("CAST", args(col, new Literal(LiteralType.STRING, "TIMESTAMP")));
        ComparisonNode fixed = (ComparisonNode) rewriter(settings).rewrite(compare(cast, ComparisonOperator.EQUAL,
                new Literal(LiteralType.STRING, "1899-12-30 08:15:00")));
        // The 1899-12-30 date part is dropped, and the column is compared with a TIME cast of the
        // clock part alone.
        assertEquals("start = CAST(08:15:00, TIME)", fixed.getText());

        // copyOf keeps the concrete SplunkQueryRewriter class, not a base type.
        SplunkQueryRewriter copy = SplunkQueryRewriter.copyOf(rewriter(settings));
        assertEquals(SplunkQueryRewriter.class, copy.getClass());
    }
}
