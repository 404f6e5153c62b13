/*
 * Builds the Redis key strings under the fixed "flink:cdc" prefix for document hashes, their
 * companion sets and sync metadata.
 */
package com.synefen.event.job.core.domain;

import com.synefen.event.job.core.domain.documents.enums.DocumentType;

public class CacheTableConstant {
    public static final String TENANT_ORGANIZATION = "TENANT_ORGANIZATION";
    public static final String TENANT_USER = "TENANT_USER";
    public static final String TENANT_DEPARTMENT = "TENANT_DEPARTMENT";
    public static final String REDIS_LAST_SYNC_KEY = "flink:";

    /**
     * The whole key is lowercased, so a type printing as Employee with id "AB12" gives
     * "flink:cdc:employee:ab12".
     */
    public static String getRedisHashKey(DocumentType type, String id) {
        return String.format("%s:%s:%s", getRedisPrefix(), type, id).toLowerCase();
    }

    public static String getRedisSetKey(DocumentType type, String id) {
        return String.format("set:%s", getRedisHashKey(type, id));
    }

    /**
     * Unlike the hash key, this key is not lowercased, so the type keeps its printed case.
     */
    public static String getSyncKey(DocumentType type) {
        return String.format("%s:sync:ts_version:%s", getRedisPrefix(), type);
    }

    public static String getSyncDescKey() {
        return String.format("%s:sync:description", getRedisPrefix());
    }

    private static String getRedisPrefix() {
        return "flink:cdc";
    }
}
