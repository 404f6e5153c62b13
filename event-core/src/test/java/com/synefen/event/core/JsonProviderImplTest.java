/*
 * Exercises JsonProviderImpl with JobExecutorParam. It covers parsing one object and an array in
 * order, writing JSON with and without null properties, and failing on malformed input.
 */
package com.synefen.event.core;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JsonProviderImplTest {
    private final JsonProvider jsonProvider = new JsonProviderImpl();

    @Test
    void jsonBothWays() {
        JobExecutorParam param = jsonProvider.toObject(JobExecutorParam.class, "{\"param1\":\"a\",\"param2\":\"b\"}");
        assertEquals("a", param.getParam1());
        assertEquals("b", param.getParam2());
        List<JobExecutorParam> params = List.copyOf(jsonProvider.toCollection(JobExecutorParam.class, "[{\"param1\":\"x\"},{\"param2\":\"y\"}]"));
        assertEquals("x", params.get(0).getParam1());
        assertEquals("y", params.get(1).getParam2());
        // The one-argument getJson leaves out null properties, so param2 is absent.
        assertEquals("{\"param1\":\"a\"}", jsonProvider.getJson(JobExecutorParam.create("a", null)));
        assertThrows(RuntimeException.class, () -> jsonProvider.toObject(JobExecutorParam.class, "{not json"));
    }

    @Test
    void jsonWithOrWithoutEmptyProperties() {
        // param1 is created from the text null. The expected output shows it as JSON null in both
        // modes, yet it is kept when true drops the genuinely null param2.
        JobExecutorParam param = JobExecutorParam.create("null", null);
        assertEquals("{\"param1\":null,\"param2\":null}", jsonProvider.getJson(param, false));
        assertEquals("{\"param1\":null}", jsonProvider.getJson(param, true));
        assertEquals("{\"param1\":\"a\"}", jsonProvider.getJson(JobExecutorParam.create("a", null), true));
        // A null object gives null rather than the text null.
        assertNull(jsonProvider.getJson(null, false));
    }
}
