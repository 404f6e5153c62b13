package com.synefen.event.core.jdbc;

import com.synefen.event.core.definitions.JdbcConnectorDefinition;
import com.synefen.event.core.metas.TableMeta;

import javax.sql.DataSource;

/**
 * JdbcMetaRepositoryBuilder creates one of these per unique key and passes it a Hikari-pooled
 * DataSource.
 */
public class JdbcMetaRepositoryImpl implements JdbcMetaRepository {
    public JdbcMetaRepositoryImpl(DataSource dataSource) {


    }

    @Override
    public TableMeta get(JdbcConnectorDefinition definition) {
        return null;
    }
}
