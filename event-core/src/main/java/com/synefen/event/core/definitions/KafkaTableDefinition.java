/*
 * Builds a Flink table-creation statement for a Kafka source by appending the connector's WITH
 * options to a supplied definition SQL. getSql checks the connector and SQL first, so both must be
 * set before calling it.
 */
package com.synefen.event.core.definitions;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class KafkaTableDefinition extends FlinkDefinitionAbstract {
    /**
     * 连接Kafka的参数
     * 用于生成建立表的基本的WITH片段
     */
    private KafkaTopicConnectorDefinition sourceConnector;
    /**
     * 数据库表的定义SQL
     */
    private String definitionSql;

    /**
     * Example: definitionSql "CREATE TABLE t (id INT)" yields "CREATE TABLE t (id INT) WITH
     * ('connector' = 'kafka', ...)", with the options taken from getDefinitionMeta.
     */
    public String getSql() {
        if (getSourceConnector() == null) {
            throw new IllegalArgumentException("Kafka Connector信息不能为空");
        }
        if (StringUtils.isEmpty(getSourceConnector().getDefinitionMeta())) {
            throw new IllegalArgumentException("Kafka Connector信息无效");
        }
        if (StringUtils.isEmpty(getDefinitionSql())) {
            throw new IllegalArgumentException(
                    String.format("Kafka Connector(%s)的定义definitionSql不能为空", sourceConnector.getBootstrapServer() ));
        }
        return String.format("%s WITH (%s)", getDefinitionSql(), getSourceConnector().getDefinitionMeta());
    }
}
