/*
 * Static helpers for record field names, a fixed parallelism value, normalizing date-time field
 * values, and deriving a partition bucket from a JSON record. getExtractedParallelismOriginalKey
 * picks an identifying value from a record as text, and getCalculatedParallelismKey maps any
 * non-empty string to "0", "1" or "2" through KafkaConstants.getCalculableHashValue. formatValue
 * relies on isDateTimeField to decide which keys get date handling and on getTimeValue to parse
 * numeric timestamps.
 */
package com.synefen.event.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlinkConstants {
    private static final Logger logger = LoggerFactory.getLogger(FlinkConstants.class);
    private static final Collection<String> SYS_DATETIME_FIELD_NAMES = Stream.of("LASTMODIFIED", "CREATED").collect(Collectors.toList());
    private static final Collection<String> DATETIME_FIELD_NAMES = Stream.of("TIME", "DATE", "FZRQ", "FIRST_ISSUE_SERVICE_PERMIT").collect(Collectors.toList());

    /**
     * Four %s slots, joined as first:second:third_fourth.
     */
    public static final String REDIS_HMAP_DB_NAME_FORMAT = "%s:%s:%s_%s";
    public static final String EMPLOYEE_STATION_ID = "security_station_id";
    public static final String EMPLOYEE_STATION_NAME = "security_station_name";
    public static final String EMPLOYEE_STATION_SUPERVISE_DEPART_ID = "security_supervise_depart_id";
    public static final String EMPLOYEE_STATION_SUPERVISE_DEPART_ID_INDEX = "security_supervise_depart_id_index";
    public static final String EMPLOYEE_STATION_SUPERVISE_DEPART_NAME = "security_supervise_depart_name";
    public static final String SUPERVISE_DEPART_ID = "supervise_depart_id";
    public static final String SUPERVISE_DEPART_NAME = "supervise_depart_name";
    public static final String SUPERVISE_REGION_ID = "supervise_region_id";

    /**
     * 并行度：限制在 [5, 10] 之间
     */
    public static int getCalculatedParallelism() {
        // Math.ceil(0.6D) is 1, which the lower bound raises to 5, so the method returns 5.
        int value = (int) Math.ceil(0.6D);
        value = value < 5 ? 5 : value;
        value = value > 10 ? 10 : value;
        return value;
    }

    /**
     * 字段值格式化：不可显示时间(0000-00-00  9999-12-31)的处理转为null
     */
    public static String formatValue(String nodeKey, String nodeValue) {
        if (nodeValue == null) return null;
        // For date-time keys, values with these placeholder dates become null before any parsing,
        // e.g. "0000-00-00 00:00:00" or "9999-12-31".
        if (isDateTimeField(nodeKey) && (nodeValue.contains("0000-00-00") || nodeValue.contains("9999-"))) {
            return null;
        }
        try {
            // Keys that are not date-time fields keep their value as given, including an empty
            // string.
            if (!isDateTimeField(nodeKey)) {
                return nodeValue;
            }
            // Only digit strings reach this branch and are read as epoch milliseconds in the JVM's
            // default time zone; "0" gives 1970-01-01 00:00:00 in UTC.
            if (!StringUtils.isEmpty(nodeValue) && !nodeValue.contains("-") && StringUtils.isNumeric(nodeValue)) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(getTimeValue(nodeKey, nodeValue)));
            } else {
                //不是时间戳格式的字符串
                if (StringUtils.isEmpty(nodeValue)) {
                    return null;
                }
                if (com.synefen.event.core.utils.StringUtils.hasAlpha(nodeValue)) {
                    return null;
                }
                // Catches placeholder fragments the first test misses, e.g. "000-00-00".
                if (nodeValue.contains("999-") || nodeValue.contains("000-")) {
                    return null;
                }
                return nodeValue;
            }
        } catch (Exception ex) {
            logger.error("可忽略: formatValue.key={};value={};转换出错=%s;尝试转为Double", nodeKey, nodeValue, ex);
            ex.printStackTrace();
        }
        // Reached only after an exception is logged; the value is then returned unchanged.
        return nodeValue;
    }

    /**
     * Tries a long first, then a double truncated toward zero, else 0: "1700" gives 1700, "12.9"
     * gives 12, "abc" gives 0.
     */
    public static long getTimeValue(String key, Object value) {
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (Exception ex) {
            // 不是整数时尝试按Double解析
        }
        try {
            return (long) Double.parseDouble(String.valueOf(value));
        } catch (Exception ex) {
            return 0L;
        }
    }

    /**
     * 是否为时间字段
     */
    public static boolean isDateTimeField(String nodeKey) {
        // System names must equal the whole key ignoring case; the others only need to appear
        // inside the upper-cased key, so "update_time" and "birthDate" match. A null key throws in
        // the second test.
        return SYS_DATETIME_FIELD_NAMES.stream().anyMatch(field -> field.equalsIgnoreCase(nodeKey))
                || DATETIME_FIELD_NAMES.stream().anyMatch(field -> nodeKey.toUpperCase().contains(field));
    }

    public static String getCalculatedParallelismKey(String value) {
        // Null or empty input comes back as is.
        if (StringUtils.isEmpty(value)) {
            return value;
        }
        final int maxParallelismCount = 3;
        final int parallelValue = KafkaConstants.getCalculableHashValue(Math.abs(value.hashCode()));
        // The reduced hash modulo 3 gives the bucket; "a" hashes to 97, stays 97, and 97 % 3 = 1,
        // so "1".
        final int parallelismKey = parallelValue % maxParallelismCount;
        return String.valueOf(parallelismKey);
    }

    /**
     * 先取  domainId/organizationId,否则 tenant_user_id,否则 id/pk_id,否则id，否则default
     */
    public static String getExtractedParallelismOriginalKey(JSONObject dataNode) {
        Object parallelismKeyValue = null;
        Optional<String> keyOptional;
        StringBuilder sb = new StringBuilder();
        // Keys are scanned in the record's key order and the first match wins; underscores are
        // ignored for organizationId, so "organization_id" matches.
        keyOptional = dataNode.keySet().stream()
                .filter(key -> key.equalsIgnoreCase("domainId") || key.replace("_", "").equalsIgnoreCase("organizationId"))
                .findFirst();
        // The trace built here is logged only when the method falls back to "default".
        sb.append(String.format("第一个keyOption=%s",keyOptional));
        if (keyOptional.isPresent()) {
            parallelismKeyValue = dataNode.get(keyOptional.get());
            sb.append(String.format("第一个keyOption的值=%s",parallelismKeyValue));

        } else {
            keyOptional = dataNode.keySet().stream().filter(key -> key.equalsIgnoreCase("tenant_user_id")).findFirst();
            sb.append(String.format("第二个keyOption=%s",keyOptional));
            if (keyOptional.isPresent()) {
                parallelismKeyValue = dataNode.get(keyOptional.get());
                sb.append(String.format("第二个keyOption的值=%s",parallelismKeyValue));

            } else {
                keyOptional = dataNode.keySet().stream().filter(key -> key.equalsIgnoreCase("id") || key.replace("_", "").equalsIgnoreCase("pkId")).findFirst();
                sb.append(String.format("第三个keyOption=%s",keyOptional));
                if (keyOptional.isPresent()) {
                    parallelismKeyValue = dataNode.get(keyOptional.get());
                    sb.append(String.format("第三个keyOption的值=%s",parallelismKeyValue));

                }
            }
        }
        // Runs when no preferred key exists or the chosen key holds null; it looks for id or
        // tenant_user_id, then the exact "id" key, and returns "default" when both give null.
        if (parallelismKeyValue == null) {
            keyOptional = dataNode.keySet().stream().filter(key -> key.equalsIgnoreCase("id") || key.equalsIgnoreCase("tenant_user_id")).findFirst();
            sb.append(String.format("第四个keyOption=%s",keyOptional));
            if (keyOptional.isPresent()) {
                parallelismKeyValue = dataNode.get(keyOptional.get());
                sb.append(String.format("第三个keyOption的值=%s",parallelismKeyValue));
            }
            if (parallelismKeyValue == null) {
                Object id = dataNode.get("id");
                if (id == null) {
                    logger.info(sb+";取默认default(=NULL)无效值无效V5的分区选项: " + JSON.toJSONString(dataNode));
                    return "default";
                }
                return String.valueOf(id);
            }
        }
        // Non-string values are turned into text with String.valueOf, e.g. 42 becomes "42".
        return String.valueOf(parallelismKeyValue);
    }
}
