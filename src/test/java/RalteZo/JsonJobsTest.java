package RalteZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class JsonJobsTest {

    @Test
    void pathResolverEvaluatesPathsOnNestedDocument() {
        PathResolver r = PathResolver.create(
            "{\"a\":{\"b\":[1,2],\"c\":\"x\"},\"s\":[\"p\",\"q\\\"\"],\"M\":{\"Kx\":{\"c\":[5,{\"d\":true}]}}}");
        assertEquals("x", r.evaluate("$.a.c"));
        assertEquals("[1,2]", r.evaluate("$.a.b"));
        assertEquals("{\"b\":[1,2],\"c\":\"x\"}", r.evaluate("$.a"));
        assertEquals("[1,2],x", r.evaluate("$.a.*"));
        assertNull(r.evaluate("$.zz"));
        assertEquals("[\"p\",\"q\\\"\"]", r.evaluate("$.s"));
        // bracketed names in a wildcard path; keys match whatever their case
        assertEquals("5,{\"d\":true}", r.evaluate("$.M['Kx'].c.*"));
        assertEquals("true", r.evaluate("$.M['Kx'].c[1].d"));
        assertEquals("x", r.evaluate("/json/a/c"));
    }
}
