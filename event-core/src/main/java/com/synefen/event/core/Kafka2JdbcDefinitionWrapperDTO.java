/*
 * Nests definitions two levels deep: a wrapper holds Kafka-to-JDBC definitions, each holding a
 * collection of JdbcSqlTemplateDefinition entries.
 */
package com.synefen.event.core;

import lombok.Data;

import java.util.Collection;

/**
 * @功能描述 表/数据定义包裹DTO对象
 */
@Data
public class Kafka2JdbcDefinitionWrapperDTO {
    private Collection<Kafka2JdbcDefinitionDTO> kafka2JdbcDefinitions;

    @Data
    public static class Kafka2JdbcDefinitionDTO {
        private Collection<JdbcSqlTemplateDefinition> jdbcDefinitions;
    }
}
