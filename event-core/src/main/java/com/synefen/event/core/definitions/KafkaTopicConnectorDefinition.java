/*
 * Holds Kafka consumer settings for one topic and renders them as the option list of a Flink table
 * WITH clause. Defaults start at the earliest offset in group-offsets mode with auto-commit on,
 * and getPrimaryKeyName falls back to id when unset.
 */
package com.synefen.event.core.definitions;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class KafkaTopicConnectorDefinition extends ConnectorDefinitionAbstract {

    private static final String KAFKA_SOURCE_PRIMARY_KEY_NAME ="id";
    private String name;
    /**
     * 参加ConnectorConstants常量
     * 默认ConnectorConstants.KAFKA
     */
    private String connector;
    private String bootstrapServer;
    private String topic;
    private String consumerGroupId;
    private String autoOffsetRest = "earliest";
    private String scanStartupMode = "group-offsets";
    private String enableAutoCommit = "true";
    private String primaryKeyName = KAFKA_SOURCE_PRIMARY_KEY_NAME;
    private String format;

    /**
     * Returns kafka whatever the connector field holds, so getDefinitionMeta always writes 'kafka'
     * as the connector.
     */
    @Override
    public String getConnector() {
        return ConnectorConstants.KAFKA;
    }

    /**
     * Unset group, topic or servers appear as the text null in the options, because String.format
     * prints null arguments that way.
     */
    public String getDefinitionMeta() {
        // The startup mode comes from scanStartupMode, with autoOffsetRest for a group that has no
        // committed offsets yet. The format falls back to 'debezium-json' when empty.
        return String.format("'connector' = '%s','properties.group.id'='%s','topic' = '%s','properties.bootstrap.servers' = '%s','scan.startup.mode' = '%s','properties.auto.offset.reset' = '%s','format'='%s'",
                StringUtils.isEmpty(getConnector()) ? ConnectorConstants.KAFKA : getConnector(),
                getConsumerGroupId(),
                getTopic(),
                getBootstrapServer(),
                getScanStartupMode(),
                getAutoOffsetRest(),
                StringUtils.isEmpty(getFormat())? "debezium-json":getFormat());
    }

    /**
     * A null or empty value stored through the setter still yields id.
     */
    public String getPrimaryKeyName() {
        if(StringUtils.isEmpty(primaryKeyName)) {
            return KAFKA_SOURCE_PRIMARY_KEY_NAME;
        }
        return primaryKeyName;
    }
}
