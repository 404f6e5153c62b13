/*
 * Hands out one JdbcMetaRepository per connector unique key: the first request for a key builds a
 * Hikari connection pool from the definition's URL, username and password and wraps it, and later
 * requests with the same key get that same instance back.
 */
package com.synefen.event.core.jdbc;

import com.synefen.event.core.definitions.JdbcConnectorDefinition;
import com.synefen.event.core.exceptions.BadEventException;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

public class JdbcMetaRepositoryBuilder {
    /**
     * Entries are never removed here, so each pool created for a key stays open for the life of
     * the process.
     */
    private final static Map<String, JdbcMetaRepository> repositoryMap = new ConcurrentHashMap<>();

    public static JdbcMetaRepository build(JdbcConnectorDefinition definition) {
        if (definition == null) {
            throw new BadEventException("JdbcConnectorDefinition 不该为null");
        }

        // This lookup takes no lock; the second lookup inside the lock stops two threads that both
        // missed here from creating two pools for the same key.
        var repository = repositoryMap.get(definition.getUniqueKey());
        if (repository == null) {
            synchronized (repositoryMap) {
                repository = repositoryMap.get(definition.getUniqueKey());
                if (repository == null) {
                    //创建一个数据源
                    var config = new HikariConfig();
                    config.setJdbcUrl(definition.getUrl());
                    config.setUsername(definition.getUsername());
                    config.setPassword(definition.getPassword());
                    DataSource dataSource = new HikariDataSource(config);

                    repository = new JdbcMetaRepositoryImpl(dataSource);

                    repositoryMap.put(definition.getUniqueKey(), repository);
                }
            }
        }

        return repository;
    }
}
