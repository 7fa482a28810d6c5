/*
 * Tests SQL parsing and query-rewrite pieces on hand-built node trees. col, eq and select make
 * column references, equality comparisons and select queries with an optional single join. Each
 * rule test first checks the rule's matching predicate on one query it should accept and one it
 * should not, then applies the rule and compares the rendered text. The cursor test uses the
 * in-memory Statement and RowCursor classes to check that StatementCursor closes and clears each
 * finished statement before running the next.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** CreateUserStatement (job E1), the four query rules (E2) and StatementCursor (E3). */
class SqlEngineJobsTest {

    static ColumnNode col(String name) {
        return new ColumnNode(name, null, null);
    }

    static ComparisonNode eq(Expression left, Expression right) {
        return new SimpleComparisonNode(left, ComparisonOperator.EQUAL, right);
    }

    /**
     * With no joined table, on is ignored and the query has no join.
     */
    static SelectQuery select(String table, String joined, ConditionNode on, ConditionNode where) {
        FromClause from = new FromClause(new TableReference(table));
        if (joined != null) {
            from.getJoins().add(new JoinClause(new TableReference(joined), on));
        }
        // Uses an empty field list.
        return new SelectQuery(from, new NodeList<FieldNode>(), where);
    }

    @Test
    void createUserStatementParses() throws Exception {
        // A host part after @ is accepted, and only the user name is kept.
        CreateUserStatement plain = new CreateUserStatement(new SqlTokenizer("USER bob@'localhost' IDENTIFIED BY 'secret'"));
        assertEquals("bob", plain.getUserName());
        assertFalse(plain.isIfNotExists());

        // Keywords are matched without regard to case, and the name may be quoted.
        CreateUserStatement guarded = new CreateUserStatement(new SqlTokenizer("user if not exists 'bob' identified by 'x'"));
        assertEquals("bob", guarded.getUserName());
        assertTrue(guarded.isIfNotExists());

        ParseException unknown = assertThrows(ParseException.class, () -> new CreateUserStatement(new SqlTokenizer("USER # IDENTIFIED BY 'x'")));
        // USER plus its following space is five characters, so # sits at offset 5.
        assertEquals("Unknown token # encountered during parsing at position 5", unknown.getMessage());
        ParseException missing = assertThrows(ParseException.class, () -> new CreateUserStatement(new SqlTokenizer("USER bob BY 'x'")));
        // USER bob and its following space take nine characters, so BY is reported at offset 9.
        assertEquals("Expected IDENTIFIED but found BY at position 9", missing.getMessage());
    }

    @Test
    void criteriaInJoinRuleMovesSingleTableCriteria() {
        List<Exception> errors = new ArrayList<Exception>();
        CriteriaInJoinRule rule = new CriteriaInJoinRule(null, errors);
        // The WHERE clause is b.x = '1' AND a.y = b.y.
        ConditionNode where = new LogicalNode(eq(col("b.x"), new Literal(LiteralType.STRING, "1")), LogicalOperator.And, eq(col("a.y"), col("b.y")));
        SelectQuery join = select("a", "b", eq(col("a.id"), col("b.id")), where);
        assertTrue(rule.matchesRule(join));
        // A query without a join does not match.
        assertFalse(rule.matchesRule(select("a", null, null, where)));

        // b.x = 1 refers only to table b, so it is ANDed into the join condition, while a.y = b.y
        // spans both tables and stays in WHERE.
        rule.applyRule(join, new TreeNode());
        assertEquals("(a.id = b.id AND b.x = 1)", join.getFrom().getJoins().get(0).condition.getText());
        assertEquals("a.y = b.y", join.getWhere().getText());
        assertTrue(errors.isEmpty());
    }

    @Test
    void concatFlattenEvaluatorFlattensNestedConcat() {
        ConcatFlattenEvaluator rule = new ConcatFlattenEvaluator(null, new ArrayList<Exception>());
        NodeList<Object> inner = new NodeList<Object>();
        inner.addAll(Arrays.asList(col("a"), col("b")));
        NodeList<Object> outer = new NodeList<Object>();
        // This builds UPPER(CONCAT(concat(a, b), c)), where the inner call uses a different letter
        // case.
        outer.addAll(Arrays.asList(new FunctionCall("concat", inner), col("c")));
        NodeList<Object> upper = new NodeList<Object>();
        upper.add(new FunctionCall("CONCAT", outer));
        NodeList<FieldNode> columns = new NodeList<FieldNode>();
        columns.add(new FunctionCall("UPPER", upper));
        TableNode table = new TableNode(columns);
        assertTrue(rule.matches(table));
        assertFalse(rule.matches(new TreeNode()));

        // The nested concat's arguments are spliced into the outer one, leaving UPPER around a
        // single CONCAT.
        rule.applyTo(table, null);
        assertEquals("UPPER(CONCAT(a, b, c))", ((QueryNode) columns.get(0)).getText());
    }

    @Test
    void relationVisitorVisitsEachRelation() {
        List<String> seen = new ArrayList<String>();
        // The callback records each visited table's name.
        RelationVisitor walker = new RelationVisitor((query, table) -> seen.add(table.getName()), new ArrayList<Exception>(), null);
        SelectQuery join = select("a", "b", eq(col("a.id"), col("b.id")), null);
        assertTrue(walker.shouldVisit(join));
        assertFalse(walker.shouldVisit(new CreateUserStatement()));

        // The base table is visited before the joined one.
        walker.visitNode(join, join.getFrom());
        assertEquals(Arrays.asList("a", "b"), seen);
    }

    @Test
    void subQueryCriteriaHandlerWritesSubqueryCriteria() {
        SubQueryCriteriaHandler handler = new SubQueryCriteriaHandler(null, new ArrayList<Exception>());
        SelectQuery sub = select("u", null, null, null);
        // An IN comparison against a subquery on table u.
        ComparisonNode in = new SubqueryComparison(col("id"), ComparisonOperator.IN, null, new SubqueryNode("SELECT id FROM u", sub));
        // The subquery is nested under NOT inside an OR, so the handler has to search below the
        // top level.
        SelectQuery query = select("t", null, null, new LogicalNode(eq(col("x"), col("y")), LogicalOperator.Or, new NotNode(in)));
        assertTrue(handler.accepts(query));
        // A WHERE clause with no subquery is not accepted.
        assertFalse(handler.accepts(select("t", null, null, eq(col("x"), col("y")))));

        List<Object> written = new ArrayList<Object>();
        handler.visit(query, (criteria, subQuery) -> written.addAll(Arrays.asList(criteria, subQuery)));
        // The callback receives the comparison node, then the subquery's select.
        assertEquals(Arrays.asList(in, sub), written);
    }

    /** A statement whose cursor serves fixed rows, or fails when it has none. */
    static class Statement implements PreparedQuery {
        /**
         * Null rows make execute throw, to simulate a statement that can no longer run.
         */
        final Object[][] rows;
        boolean cleared;
        RowCursor cursor;

        Statement(Object[][] rows) {
            this.rows = rows;
        }

        public Cursor execute(Object[] parameters) {
            if (rows == null) {
                throw new IllegalStateException("table is gone");
            }
            // Keeps the last cursor so the test can check that it was closed.
            return cursor = new RowCursor(rows);
        }

        public void clearResults() {
            cleared = true;
        }
    }

    static class RowCursor implements Cursor {
        final Object[][] rows;
        boolean closed;

        RowCursor(Object[][] rows) {
            this.rows = rows;
        }

        public boolean hasRows() { return rows.length > 0; }
        /**
         * All rows arrive in one fetch, so there is never more to load.
         */
        public boolean hasMore() { return false; }
        public boolean skip(int count) { return false; }
        public void closeCursor() { closed = true; }
        public ColumnDef[] getColumns() { return null; }
        public Object fetchRow(int row) { return rows[row]; }
        public Object getValueAt(int row, int col) { return rows[row][col]; }
        public int getFetchSize() { return rows.length; }
        public int getTotalCount() { return rows.length; }
        public void setListener(CursorListener l) { }
    }

    @Test
    void statementCursorAdvancesThroughStatements() throws Exception {
        Statement first = new Statement(new Object[][] {{"a1"}});
        Statement second = new Statement(new Object[][] {{"b1"}, {"b2"}});
        Query query = new Query(Arrays.<PreparedQuery>asList(first, second), new Object[0]);
        // The cursor starts on the first statement's already-executed result.
        StatementCursor cursor = new StatementCursor(query, first.execute(query.getParameters()));
        assertEquals("a1", cursor.getValueAt(0, 0));

        // Advancing closes the first cursor, clears the first statement, executes the second and
        // reports true.
        assertTrue(cursor.advance());
        assertTrue(first.cursor.closed && first.cleared);
        assertEquals("b2", cursor.getValueAt(1, 0));
        // The total count now comes from the second statement's two rows.
        assertEquals(2, cursor.getTotalCount());

        // With no statement after the second, advance returns false but still closes and clears
        // the second.
        assertFalse(cursor.advance());
        assertTrue(second.cursor.closed && second.cleared);

        Statement broken = new Statement(null);
        // Starting with a null cursor and null parameters, advancing reaches the broken statement,
        // whose exception comes back wrapped as the cause of a QueryException.
        StatementCursor failing = new StatementCursor(new Query(Arrays.<PreparedQuery>asList(first, broken), null), null);
        QueryException ex = assertThrows(QueryException.class, failing::advance);
        assertTrue(ex.getCause() instanceof IllegalStateException);
    }
}
