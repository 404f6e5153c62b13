/*
 * Kafka topic naming helpers and defaults, plus a hash reducer that shrinks an int to at most four
 * digits.
 */
package com.synefen.event.core;

public class KafkaConstants {
    public static final int DEFAULT_PARTITION_COUNT = 3;
    public static final int DEFAULT_REPLICA_COUNT = 1;
    public static final String DTQ_JDBC_CONSUMER_TOPIC = "jdbc_consumer_error";

    /**
     * 同步topic: sync.{原topic}
     */
    public static String getSyncTopic(String originalTopic) {
        // Example: "orders" gives "sync.orders".
        return String.format("sync.%s", originalTopic);
    }

    /**
     * 死数据topic
     */
    public static String getDtqTopic(String topicName) {
        // Example: "orders" gives "dtq.sync.orders".
        return String.format("dtq.sync.%s", topicName);
    }

    /**
     * 取绝对值后每次除以100(最多5次)，直到不大于9999
     */
    public static int getCalculableHashValue(int hashCode) {
        // Math.abs leaves the minimum int negative, so it is taken as the maximum.
        hashCode = hashCode == Integer.MIN_VALUE ? Integer.MAX_VALUE : Math.abs(hashCode);
        int index = 0;
        // Each pass drops two digits until the value is at most 9999, e.g. 123456789 becomes
        // 1234567, then 12345, then 123; the result lies in 0..9999.
        while (index < 5 && hashCode > 9999) {
            ++index;
            hashCode = Math.floorDiv(hashCode, 100);
        }
        return hashCode;
    }
}
