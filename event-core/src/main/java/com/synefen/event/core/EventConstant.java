/*
 * Holds one string constant whose value matches the jdbcDefinitions property name in
 * Kafka2JdbcDefinitionDTO.
 */
package com.synefen.event.core;

public class EventConstant {
    /**
     * 表/数据定义的名称
     */
    public static final String JDBC_DEFINITION_NAMES = "jdbcDefinitions";
}
