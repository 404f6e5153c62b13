/*
 * Turns one change-data-capture JSON event, with source, before, after and ts_ms sections, into a
 * BinlogMapDTO. translate maps the source table to a DocumentType and flattens the after and
 * before row images into string maps with lowercase keys via putValue. It also pulls the id and
 * domain id via getKeyValue, preferring the after image. The class holds no state.
 */
package com.synefen.event.job.core.domain;

import com.alibaba.fastjson.JSONObject;
import com.synefen.event.core.FlinkConstants;
import com.synefen.event.job.core.domain.documents.enums.DocumentType;
import com.synefen.event.job.core.domain.dtos.BinlogMapDTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class BinlogMapTranslator implements Serializable {
    /**
     * Returns null for a null or empty event and for any table not listed in the switch, so
     * callers must skip null results.
     */
    public static BinlogMapDTO translate(JSONObject data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        JSONObject sourceMap = data.getJSONObject("source");

        String db = sourceMap.getString("db");
        String table = sourceMap.getString("table");
        DocumentType documentType = null;
        switch (table) {
            case "tenant_employees":
                documentType = DocumentType.Employee;
                break;
            case "tenant_departments":
                documentType = DocumentType.Department;
                break;
            case "tenant_organizations":
                documentType = DocumentType.Organization;
                break;
            case "tenant_users":
                documentType = DocumentType.User;
                break;
            case "tenant_user_credentials":
                documentType = DocumentType.User_Credentials;
                break;
            case "tlk_attendance_site_person_info":
                documentType = DocumentType.SecurityStationPerson;
                break;
            case "tlk_attendance_site_base_info":
                documentType = DocumentType.SecurityStation;
                break;
            default:
                return null;
        }

        JSONObject after = data.getJSONObject("after");

        String id = null;
        String domainId = null;

        // Both maps stay empty, not null, when their image is absent from the event.
        Map<String, String> flatMap_after = new HashMap<>();
        if (after != null) {
            id = getKeyValue(after, "id");
            domainId = getKeyValue(after, "domainid");

            for (String key : after.keySet()) {
                // Null column values are skipped, so a column set to NULL is left out of the map
                // instead of being stored as the string "null".
                if (after.get(key) == null) {
                    continue;
                }
                putValue(flatMap_after, key, String.valueOf(after.get(key)));
            }
        }

        JSONObject before = data.getJSONObject("before");
        Map<String, String> flatMap_before = new HashMap<>();
        if (before != null) {
            // The before image supplies keys only if the after image gave no id; in that case
            // domainId is also taken from before, even if after had one.
            if (StringUtils.isEmpty(id)) {
                id = getKeyValue(before, "id");
                domainId = getKeyValue(before, "domainid");
            }
            for (String key : before.keySet()) {
                if (before.get(key) == null) {
                    continue;
                }
                putValue(flatMap_before, key, String.valueOf(before.get(key)));
            }
        }
        long ts_ms = data.getLong("ts_ms");
        // Content is the after map unless that is empty, so an event with no after image yields
        // the before map as content; the before map is always passed separately as the last
        // argument too.
        Map<String, String> content = flatMap_after;
        if (content == null || content.isEmpty()) {
            content = flatMap_before;
        }

        return BinlogMapDTO.create(db, table, domainId, id, ts_ms, documentType, content, flatMap_before);
    }

    /**
     * Drops empty keys and null values. Keys are lowercased, so "Create_Time" and "create_time"
     * collide and whichever comes later in iteration wins.
     */
    private static void putValue(Map<String, String> flatMap, String key, String value) {
        if (StringUtils.isEmpty(key) || value == null) {
            return;
        }

        // The key in its original case goes to FlinkConstants for the date-time check and
        // formatting; only the stored key is lowercased.
        if (FlinkConstants.isDateTimeField(key)) {
            flatMap.put(key.toLowerCase(), FlinkConstants.formatValue(key, value));
        } else {
            flatMap.put(key.toLowerCase(), value);
        }
    }

    /**
     * Finds the first key matching orgKey without regard to case, so "ID" matches "id". For
     * "domainid" an "organization_id" key also matches, and if both exist the one met first in the
     * JSONObject's key order wins. Returns null when nothing matches.
     */
    private static String getKeyValue(JSONObject data, String orgKey) {
        if (data == null || StringUtils.isEmpty(orgKey)) {
            return null;
        }

        // "domainid" may also be stored under "organization_id"
        Optional<String> mapKeyOptional = data.keySet().stream()
                .filter(i -> i.equalsIgnoreCase(orgKey)
                        || ("domainid").equalsIgnoreCase(orgKey) && (i.equalsIgnoreCase(orgKey) || i.equalsIgnoreCase("organization_id")))
                .findFirst();

        if (mapKeyOptional.isPresent()) {
            return data.getString(mapKeyOptional.get());
        } else {
            return null;
        }
    }
}
