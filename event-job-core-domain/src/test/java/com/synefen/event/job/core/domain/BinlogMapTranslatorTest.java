/*
 * Checks how BinlogMapTranslator turns a Debezium-style change JSON into a BinlogMapDTO. It covers
 * source db and table, the table-to-document-type mapping, id and domain id, ts_ms, key
 * lowercasing, value cleaning, delete events, and the inputs that yield null.
 */
package com.synefen.event.job.core.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synefen.event.job.core.domain.documents.enums.DocumentType;
import com.synefen.event.job.core.domain.dtos.BinlogMapDTO;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class BinlogMapTranslatorTest {

    @Test
    void translatesAChangeEvent() {
        // The after row mixes key cases, so ID, Organization_Id and Name must all come out
        // lower-case.
        BinlogMapDTO binlogMap = BinlogMapTranslator.translate(JSON.parseObject("{\"source\":{\"db\":\"hr\",\"table\":\"tenant_employees\"},"
                + "\"before\":{\"id\":\"e1\",\"organization_id\":\"o0\"},"
                + "\"after\":{\"ID\":\"e1\",\"Organization_Id\":\"o1\",\"Name\":\"Ann\",\"hired_date\":\"0000-00-00\",\"note\":null},"
                + "\"ts_ms\":1700000000000}"));

        assertEquals("hr", binlogMap.getDb());
        assertEquals("tenant_employees", binlogMap.getTable());
        assertEquals(DocumentType.Employee, binlogMap.getDocumentType());
        assertEquals("e1", binlogMap.getId());
        // The domain id comes from the after row's organization_id, o1, not from the before row's
        // o0.
        assertEquals("o1", binlogMap.getDomainId());
        assertEquals(1700000000000L, binlogMap.getSyncVersion());
        Map<String, String> content = new HashMap<>();
        content.put("id", "e1");
        content.put("organization_id", "o1");
        content.put("name", "Ann");
        // The zero hired_date is kept as a null entry, while note, which is null at the source, is
        // left out entirely.
        content.put("hired_date", null);
        assertEquals(content, binlogMap.getContent());
        // The before map goes through the same lowercasing and is kept alongside content.
        assertEquals(Map.of("id", "e1", "organization_id", "o0"), binlogMap.getBefore());
    }

    @Test
    void deleteEventTakesBeforeAndUnmappedTablesGiveNull() {
        // A delete has after set to null, and content then comes from before.
        BinlogMapDTO binlogMap = BinlogMapTranslator.translate(JSON.parseObject("{\"source\":{\"db\":\"hr\",\"table\":\"tenant_users\"},"
                + "\"before\":{\"id\":\"u1\",\"domainId\":\"d1\"},\"after\":null,\"ts_ms\":5}"));
        assertEquals(DocumentType.User, binlogMap.getDocumentType());
        assertEquals("u1", binlogMap.getId());
        assertEquals("d1", binlogMap.getDomainId());
        // Keys are lowercased here too, so domainId becomes domainid, although getDomainId still
        // read its value.
        assertEquals(Map.of("id", "u1", "domainid", "d1"), binlogMap.getContent());

        // A table with no document type, an empty object and null all give null rather than
        // throwing.
        assertNull(BinlogMapTranslator.translate(JSON.parseObject("{\"source\":{\"db\":\"hr\",\"table\":\"other\"},\"after\":{\"id\":1},\"ts_ms\":5}")));
        assertNull(BinlogMapTranslator.translate(new JSONObject()));
        assertNull(BinlogMapTranslator.translate(null));
    }
}
