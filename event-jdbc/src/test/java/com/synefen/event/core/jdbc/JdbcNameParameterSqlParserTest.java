/*
 * Checks that named :parameters are replaced by ? in order, with their names and source offsets
 * recorded. It also checks that parsing the same SQL twice reuses the parsed result.
 */
package com.synefen.event.core.jdbc;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JdbcNameParameterSqlParserTest {

    @Test
    void parsesNamedParametersAndCachesParsedSql() {
        JdbcNameParameterSqlParser parser = new JdbcNameParameterSqlParserImpl();
        String sql = "insert into t (a, b, c) values (:a, :b, :a)";
        ParseSqlParameter parsed = parser.parse(sql);

        assertEquals(List.of("a", "b", "a"), parsed.getParameterNames());
        List<int[]> indexes = parsed.getParameterIndexes();
        // Offsets are start inclusive and end exclusive: :a runs from index 32, the colon after
        // the opening bracket, to 34, the comma.
        assertArrayEquals(new int[]{32, 34}, indexes.get(0));
        assertArrayEquals(new int[]{36, 38}, indexes.get(1));
        assertEquals("insert into t (a, b, c) values (?, ?, ?)", parsed.getPscf().getSql());
        assertSame(parsed.getParsedSql(), parser.parse(sql).getParsedSql());
    }
}
