/*
 * Pins down the value-cleaning, date-field, parallelism-key and topic-name helpers of
 * FlinkConstants and KafkaConstants through concrete inputs and their expected outputs.
 */
package com.synefen.event.core;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.junit.jupiter.api.Assertions.*;

class FlinkConstantsTest {

    @Test
    void formatValueCleansDateFieldsAndPassesOthers() {
        // Under date-like field names, a zero date, a 9999-12-31 ceiling date, an ISO value with T
        // and Z, and an empty string all become null.
        assertNull(FlinkConstants.formatValue("update_time", "0000-00-00 00:00:00"));
        assertNull(FlinkConstants.formatValue("created", "9999-12-31 23:59:59"));
        assertNull(FlinkConstants.formatValue("update_time", "2020-01-02T10:00:00Z"));
        assertNull(FlinkConstants.formatValue("update_time", ""));
        assertNull(FlinkConstants.formatValue("name", null));
        // Epoch milliseconds in a date field are rendered in the JVM's default zone as yyyy-MM-dd
        // HH:mm:ss. The expected text is built the same way so the test holds on any machine.
        String expected = LocalDateTime.ofInstant(Instant.ofEpochMilli(1000), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        assertEquals(expected, FlinkConstants.formatValue("LastModified", "1000"));
        assertEquals("2020-01-02 10:00:00", FlinkConstants.formatValue("birth_date", "2020-01-02 10:00:00"));
        // The field name decides whether cleaning happens: a zero date under a non-date name such
        // as name is kept.
        assertEquals("0000-00-00", FlinkConstants.formatValue("name", "0000-00-00"));
    }

    @Test
    void dateTimeFieldsAndTimeValues() {
        assertTrue(FlinkConstants.isDateTimeField("lastModified"));
        // lastModified and fzrq_value count as date fields, while created_by does not.
        assertTrue(FlinkConstants.isDateTimeField("fzrq_value"));
        assertFalse(FlinkConstants.isDateTimeField("created_by"));
        assertEquals(1000L, FlinkConstants.getTimeValue("created", "1000"));
        // Fractional text is truncated, so 12.9 gives 12. Unparseable text gives 0 rather than an
        // exception.
        assertEquals(12L, FlinkConstants.getTimeValue("created", "12.9"));
        assertEquals(0L, FlinkConstants.getTimeValue("created", "abc"));
    }

    @Test
    void extractedParallelismKeyFollowsItsOrder() {
        // Candidate keys are tried in order: Organization_Id wins over tenant_user_id, which wins
        // over id.
        assertEquals("org1", key("{\"Organization_Id\":\"org1\",\"tenant_user_id\":\"u1\",\"id\":7}"));
        assertEquals("u1", key("{\"tenant_user_id\":\"u1\",\"id\":7}"));
        // A numeric pk_id comes back as its decimal text.
        assertEquals("9", key("{\"pk_id\":9,\"name\":\"x\"}"));
        // A domainId holding null does not stop the lookup from reaching id.
        assertEquals("7", key("{\"domainId\":null,\"id\":7}"));
        // When no candidate key is present, the literal default is returned.
        assertEquals("default", key("{\"name\":\"x\"}"));
    }

    private static String key(String json) {
        return FlinkConstants.getExtractedParallelismOriginalKey(JSONObject.parseObject(json));
    }

    @Test
    void calculatedParallelismKeyAndHashValue() {
        assertNull(FlinkConstants.getCalculatedParallelismKey(null));
        assertEquals("", FlinkConstants.getCalculatedParallelismKey(""));
        // "a" hashes to 97, 97 % 3 = 1; "abc" hashes to 96354, cut to 963, 963 % 3 = 0
        assertEquals("1", FlinkConstants.getCalculatedParallelismKey("a"));
        assertEquals("0", FlinkConstants.getCalculatedParallelismKey("abc"));
        // Only the positive value 1234 is expected from -123456, so the sign does not survive the
        // reduction.
        assertEquals(123, KafkaConstants.getCalculableHashValue(123456789));
        assertEquals(1234, KafkaConstants.getCalculableHashValue(-123456));
        assertEquals(9999, KafkaConstants.getCalculableHashValue(9999));
    }

    @Test
    void topicNames() {
        // The dtq topic is the sync topic name with dtq. added in front.
        assertEquals("sync.orders", KafkaConstants.getSyncTopic("orders"));
        assertEquals("dtq.sync.orders", KafkaConstants.getDtqTopic("orders"));
    }
}
