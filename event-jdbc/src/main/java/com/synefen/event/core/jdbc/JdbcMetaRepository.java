package com.synefen.event.core.jdbc;

import com.synefen.event.core.definitions.JdbcConnectorDefinition;
import com.synefen.event.core.metas.TableMeta;

/**
 * 获取 Jdbc 表的元数据
 */
public interface JdbcMetaRepository {
    /**
     * 获取表的元数据
     *
     * @param definition Jdbc 定义
     * @return 返回表的元数据
     */
    TableMeta get(JdbcConnectorDefinition definition);
}
