/*
 * Applies the table-specific side effects of one change event to the cache through the
 * CacheProvider passed in. Employee rows keep the per-organization employee set current, and
 * organization rows keep the per-department organization set current. Both use moveRelative, which
 * adds the row id under the new related id and removes it under the old one only when the value
 * changed. A selected credential copies its number and head photo onto the user document, and
 * station or station-person rows expire the person sets of the stations involved. The class keeps
 * no state of its own.
 */
package com.synefen.event.job.core.domain;

import com.synefen.event.job.core.domain.documents.enums.DocumentType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs first inside CacheProvider.upset and writes the related documents through the provider it
 * is handed. Map keys are lower case, as BinlogMapTranslator puts them.
 */
public class CacheDataProcessor {

    /**
     * 员工加入其企业的关联集合, 换企业时离开原企业的集合
     */
    public static void processEmployeeData(CacheProvider cacheProvider, Map<String, String> before, Map<String, String> content,
                                           DocumentType documentType, String id) {
        // Example: before organization_id o0 and content o1 add id to the o1 set and drop it from
        // o0. If o1 is unchanged, id is only re-added.
        moveRelative(cacheProvider, before, content, DocumentType.Organization, "organization_id", id);
    }

    /**
     * 企业加入其监管部门的关联集合, 换监管部门时离开原部门的集合
     */
    public static void processOrganizationSuperviseDepartmentLevelInfo(CacheProvider cacheProvider, Map<String, String> before,
                                                                       Map<String, String> content, DocumentType documentType, String id) {
        moveRelative(cacheProvider, before, content, DocumentType.Department, "supervise_depart_id", id);
    }

    /**
     * 选中的证件把编号与头像写到其用户文档
     */
    public static void processUserCredentials(CacheProvider cacheProvider, Map<String, String> before, Map<String, String> content,
                                              DocumentType documentType, String id) {
        String selected = content.get("selected");
        String userId = content.get("tenant_user_id");
        // selected must be 1 or true in any letter case. A 0, false or missing flag, or an empty
        // tenant_user_id, writes nothing, which the provider test checks with selected 0.
        if (StringUtils.isEmpty(userId) || !("1".equals(selected) || "true".equalsIgnoreCase(selected))) {
            return;
        }
        // Only these two fields go to the user document, and a field missing from content is put
        // as a null value.
        Map<String, String> values = new HashMap<>();
        values.put("number", content.get("number"));
        values.put("head_photo", content.get("head_photo"));
        cacheProvider.update(DocumentType.User, userId, values);
    }

    /**
     * 驻勤点变更: 清除其人员所选驻勤点的缓存
     */
    public static void processSecurityStation(CacheProvider cacheProvider, Map<String, String> before, Map<String, String> content,
                                              DocumentType documentType, String id, String domainId) {
        // The station's own id is the set key, matching the Station_Employee_Set SQL, which looks
        // people up by station id. The row's content plays no part.
        cacheProvider.expireCache(DocumentType.Station_Employee_Set, id);
    }

    /**
     * 驻勤人员变更: 清除其驻勤点(及变更前的驻勤点)人员所选驻勤点的缓存
     */
    public static void processSecurityStationPerson(CacheProvider cacheProvider, Map<String, String> before, Map<String, String> content,
                                                    DocumentType documentType, String id, String domainId) {
        String stationId = content.get("item_attendancesiteid");
        // before is null when there is no prior row, and then only the new station is expired.
        String beforeStationId = before == null ? null : before.get("item_attendancesiteid");
        if (StringUtils.isNotEmpty(stationId)) {
            cacheProvider.expireCache(DocumentType.Station_Employee_Set, stationId);
        }
        // Moving from station A to station B expires both A and B. An unchanged station is expired
        // once.
        if (StringUtils.isNotEmpty(beforeStationId) && !beforeStationId.equals(stationId)) {
            cacheProvider.expireCache(DocumentType.Station_Employee_Set, beforeStationId);
        }
    }

    private static void moveRelative(CacheProvider cacheProvider, Map<String, String> before, Map<String, String> content,
                                     DocumentType relatedType, String relatedKey, String id) {
        // relatedKey names a lower-case column, because the translator lowercases all keys.
        String relatedId = content.get(relatedKey);
        String beforeRelatedId = before == null ? null : before.get(relatedKey);
        if (StringUtils.isNotEmpty(relatedId)) {
            cacheProvider.addRelative(relatedType, relatedId, Collections.singleton(id));
        }
        // Objects.equals also covers a related id that was cleared: before o0 and no value now
        // removes id from o0 and adds nothing.
        if (StringUtils.isNotEmpty(beforeRelatedId) && !Objects.equals(beforeRelatedId, relatedId)) {
            cacheProvider.removeRelative(relatedType, beforeRelatedId, Collections.singleton(id));
        }
    }
}
