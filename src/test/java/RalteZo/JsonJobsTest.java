/*
 * Checks the JSON helpers. PathResolver evaluates $-style and /json-style paths on a parsed
 * document, and JsonMarkupBase converts between path syntaxes and looks back over a token stream.
 * JsonArrayParser maps JSON arrays to typed element lists and back, and JsonStreamTyped flattens a
 * document into rows keyed by full /json paths. The expected strings pin the output conventions:
 * PathResolver returns scalars unquoted, JsonStreamTyped rows keep strings quoted, and nested
 * arrays and objects stay as compact JSON text.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonJobsTest {

    @Test
    void pathResolverEvaluatesPathsOnNestedDocument() {
        PathResolver r = PathResolver.create(
            "{\"a\":{\"b\":[1,2],\"c\":\"x\"},\"s\":[\"p\",\"q\\\"\"],\"M\":{\"Kx\":{\"c\":[5,{\"d\":true}]}}}");
        assertEquals("x", r.evaluate("$.a.c"));
        // A non-scalar result comes back as compact JSON text, not as a list of values.
        assertEquals("[1,2]", r.evaluate("$.a.b"));
        assertEquals("{\"b\":[1,2],\"c\":\"x\"}", r.evaluate("$.a"));
        // A wildcard joins each child's text with commas in document order: the array [1,2], then
        // x.
        assertEquals("[1,2],x", r.evaluate("$.a.*"));
        // A missing key gives null, not an empty string.
        assertNull(r.evaluate("$.zz"));
        assertEquals("[\"p\",\"q\\\"\"]", r.evaluate("$.s"));
        // bracketed names in a wildcard path; keys match whatever their case
        assertEquals("5,{\"d\":true}", r.evaluate("$.M['Kx'].c.*"));
        // [1] selects the second element of c, the object, and .d then reads its boolean as the
        // text "true".
        assertEquals("true", r.evaluate("$.M['Kx'].c[1].d"));
        // The /json/... form reaches the same value as $.a.c.
        assertEquals("x", r.evaluate("/json/a/c"));
    }

    @Test
    void pathResolverWildcardPathsKeepNameCaseAndEachBracket() {
        PathResolver r = PathResolver.create("{\"k\":{\"x\":1},\"K\":{\"x\":2},\"a\":{\"b\":{\"c\":[3,4]}}}");
        // With both k and K present, $.K.* yields only 2, so here the key with the exact case
        // written is chosen.
        assertEquals("2", r.evaluate("$.K.*"));
        // Two bracketed names in a row each act as a separate step, reaching the array [3,4].
        assertEquals("3,4", r.evaluate("$.a['b']['c'].*"));
    }

    @Test
    void jsonMarkupBaseConvertsPathsAndKeys() throws Exception {
        // $ becomes the /json root, dots become slashes, and the array index stays in brackets.
        assertEquals("/json/store/book[0]/title", JsonMarkupBase.toJsonPath("$.store.book[0].title", true));
        // A path without $ is still rooted at /json, and the * wildcard becomes %.
        assertEquals("/json/a/%", JsonMarkupBase.toJsonPath("a.*", true));
        assertEquals("/json/jsonData/x", JsonMarkupBase.toJsonPath("jsonData.x", true));
        // A path already in /json form passes through unchanged.
        assertEquals("/json/a", JsonMarkupBase.toJsonPath("/json/a", true));
        // dollarPathToJsonPath drops $ but adds no /json root, and the bracketed 'x.y' stays
        // whole, so its dot is not taken as a separator.
        assertEquals("/a['x.y'][0]", JsonMarkupBase.dollarPathToJsonPath("$.a['x.y'][0]", true));
        Hashtable<String, String> keys = new Hashtable<String, String>();
        keys.put("a.b", "X");
        // The key a.b is rewritten to /json/a/b, and with these two flags the value X comes back
        // lowercased as x.
        assertEquals("x", new JsonMarkupBase().convertKeys(keys, true, true).get("/json/a/b"));
    }

    @Test
    void jsonMarkupBaseLooksBackOverTokensAndChecksMarkup() throws Exception {
        SplitTokenizer tokens = new SplitTokenizer();
        // The parser's TokenCollector gathers the tokens of "[{},[7]]" so the look-back helpers
        // below can index them by position.
        tokens.setHandler(arrayParser(Types.VARCHAR).new TokenCollector());
        tokens.parse("[{},[7]]");
        tokens.finish();
        assertEquals(JsonValues.EMPTY_VALUE, JsonMarkupBase.resolveJsonValue(tokens, 2, null));
        assertTrue(JsonMarkupBase.hasBracketBefore(tokens, 1));
        assertTrue(JsonMarkupBase.hasBracketBefore(tokens, 4));
        assertFalse(JsonMarkupBase.hasBracketTwoBefore(tokens, 4));
        JsonMarkupBase markup = new JsonMarkupBase();
        // Surrounding spaces and upper case are accepted, since " JSON " passes against the
        // expected "json".
        markup.setMarkup(" JSON ");
        markup.validateMarkup();
        markup.setMarkup("xml");
        // Any other markup fails with this code and a message that quotes the rejected value.
        DriverException e = assertThrows(DriverException.class, markup::validateMarkup);
        assertEquals(327685, e.getCode());
        assertEquals("Invalid JSON markup. Expected json, but instead found [xml].", e.getMessage());
    }

    private static JsonArrayParser arrayParser(int type) throws Exception {
        // One parser per element column: ColumnDef fixes the element's SQL type, and init is
        // called before the parser is used.
        JsonArrayParser parser = new JsonArrayParser(new ColumnDef("element", type, null), new CharsetConverter("UTF-8"),
            new NumberParser(), new DateTimeParser());
        parser.init();
        return parser;
    }

    @Test
    void jsonArrayParserReadsAndWritesTypedElements() throws Exception {
        JsonArrayParser ints = arrayParser(Types.INTEGER);
        // Spaces between elements are ignored, and the elements come back as Integer objects.
        assertEquals(Arrays.asList(1, 2, 3), ints.parseArray("[1, 2,3]"));
        // A null element is written as JSON null and read back as null, so the round trip holds.
        assertEquals("[1,null,3]", ints.toSqlString(Arrays.asList(1, null, 3)));
        assertEquals(Arrays.asList(1, null, 3), ints.parseArray("[1,null,3]"));
        // Truncated input fails with a wrapper message, and the cause holds the JSON error.
        DriverException e = assertThrows(DriverException.class, () -> ints.parseArray("[1,"));
        assertEquals("Build array elements failed", e.getMessage());
        assertTrue(e.getCause().getMessage().startsWith("Invalid JSON"));
        // A fractional value is refused for an INTEGER column.
        assertThrows(DriverException.class, () -> ints.parseArray("[1.5]"));
        // Strings are quoted and their inner quote escaped.
        assertEquals("[\"a\",\"b\\\"\"]", arrayParser(Types.VARCHAR).toSqlString(Arrays.asList("a", "b\"")));
        assertEquals("[true,false]", arrayParser(Types.BOOLEAN).toSqlString(Arrays.asList(true, false)));
        assertEquals("[1.5,null]", arrayParser(Types.REAL).toSqlString(Arrays.asList(1.5f, null)));
        // timestamps keep their date
        JsonArrayParser times = arrayParser(Types.TIMESTAMP);
        Timestamp t = new Timestamp(1700000000000L);
        String text = times.toSqlString(Arrays.asList(t));
        // Only the year and month are checked, so the assertion holds whatever the default time
        // zone.
        assertTrue(text.startsWith("[\"2023-11-"), text);
        List<Object> back = times.parseArray(text);
        // Parsing the written text gives back an equal Timestamp.
        assertEquals(t, back.get(0));
    }

    @Test
    void jsonStreamTypedKeepsNestedValuesAsJsonText() {
        String doc = "{\"count\":2,\"results\":[{\"host\":\"h1\",\"tags\":[\"a\",\"b\"],\"n\":1},"
            + "{\"host\":\"h2\",\"tags\":[],\"m\":{\"x\":true,\"y\":[null,[1],{}]}}]}";
        // Each element of the array at /json/results becomes one row, keyed by the full path of
        // its field.
        List<Map<String, String>> rows = new JsonStreamTyped(new Connection()).read(doc, "/json/results").getRows();
        assertEquals(2, rows.size());
        // Strings stay quoted, the tags array stays as JSON text, and numbers are unquoted. A
        // field an element lacks is simply absent from its row: the first row has n and the second
        // has m.
        assertEquals("{/json/results/host=\"h1\", /json/results/tags=[\"a\",\"b\"], /json/results/n=1}",
            rows.get(0).toString());
        assertEquals("{/json/results/host=\"h2\", /json/results/tags=[], /json/results/m={\"x\":true,\"y\":[null,[1],{}]}}",
            rows.get(1).toString());
        // scalar items of a root array, with no limit set
        assertEquals("[{/json[0]=1}, {/json[1]=\"two\"}, {/json/k=[3]}]",
            new JsonStreamTyped(new Connection()).read("[1,\"two\",{\"k\":[3]}]", "/json").getRows().toString());
        // under an object root, arrays and objects are gathered as well
        assertEquals("[{/json/info/host=\"h-1\", /json/info/tags=[\"p\",\"q\"], /json/info/prefs={\"tz\":\"UTC\"}}]",
            new JsonStreamTyped(new Connection()).read("{\"info\":{\"host\":\"h-1\",\"tags\":[\"p\",\"q\"],"
                + "\"prefs\":{\"tz\":\"UTC\"}}}", "/json/info").getRows().toString());
        // Malformed input surfaces as ParseException.
        assertThrows(ParseException.class, () -> new JsonStreamTyped(new Connection()).read("[{]", "/json"));
        DriverException e = assertThrows(DriverException.class,
            () -> new JsonStreamTyped(new Connection()).rejectElementMap(new Hashtable<String, String>()));
        assertEquals(ErrorCategory.DATA_SOURCE, e.getCategory());
    }
}
