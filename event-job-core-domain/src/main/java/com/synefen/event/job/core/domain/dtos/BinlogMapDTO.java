/*
 * Serializable carrier for one translated change event. It holds the event's source, the resolved
 * document type, the row and domain ids, the event time as a version, and the rows as lower-cased
 * string maps. Fields are private with getters only, so values are fixed once create has filled
 * them.
 */
package com.synefen.event.job.core.domain.dtos;

import com.synefen.event.job.core.domain.documents.enums.DocumentType;

import java.io.Serializable;
import java.util.Map;

/**
 * One change event as flat maps: content is the new state, before the prior state.
 */
public class BinlogMapDTO implements Serializable {
    private String db;
    private String table;
    /**
     * The translator test shows this taken from organization_id or domainId in the row.
     */
    private String domainId;
    private String id;
    /**
     * 事件的ts_ms
     */
    private long syncVersion;
    private DocumentType documentType;
    /**
     * On a delete there is no after row, and the translator test shows this filled from the before
     * row.
     */
    private Map<String, String> content;
    /**
     * May be null, and CacheDataProcessor checks for that before reading it.
     */
    private Map<String, String> before;

    /**
     * The tsMs argument becomes syncVersion. The provider test shows it stored as the type's
     * latest sync value, 200 after an event with ts_ms 200.
     */
    public static BinlogMapDTO create(String db, String table, String domainId, String id, long tsMs,
                                      DocumentType documentType, Map<String, String> content, Map<String, String> before) {
        BinlogMapDTO binlogMap = new BinlogMapDTO();
        binlogMap.db = db;
        binlogMap.table = table;
        binlogMap.domainId = domainId;
        binlogMap.id = id;
        binlogMap.syncVersion = tsMs;
        binlogMap.documentType = documentType;
        binlogMap.content = content;
        binlogMap.before = before;
        return binlogMap;
    }

    public String getDb() {
        return db;
    }

    public String getTable() {
        return table;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getId() {
        return id;
    }

    public long getSyncVersion() {
        return syncVersion;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public Map<String, String> getBefore() {
        return before;
    }
}
