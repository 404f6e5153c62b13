/*
 * Pairs a JDBC id with its SQL template text; Lombok @Data supplies the accessors.
 */
package com.synefen.event.core;

import lombok.Data;

/**
 * @功能描述 表/数据定义模板
 */
@Data
public class JdbcSqlTemplateDefinition {
    private Long jdbcId;
    private String sqlTemplate;
}
